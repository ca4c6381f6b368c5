/*
 * Ordered node of the header and data parse trees, tagged with a dotted level id such as 0.2 and
 * an attribute name. Its entries are Strings, AttributeValuePairs or nested HDF_lists; the header
 * parser fills it through the two-argument constructor, the data parser through the empty one and
 * the setters.
 */
package fenvetor.HDF.parser;

import java.util.ArrayList;

@SuppressWarnings("Convert2Diamond")
public class HDF_list {
  
  // fields
  private String level;
  private String attribute;
  private final ArrayList<Object> list;
  
  // -------------------------------------------------------------
  // constructor
  // -------------------------------------------------------------
  public HDF_list() {
    // Level and attribute stay null until the setters run, and toString prints them as null.
    list = new ArrayList<>();
  } // end of constructor

  // -------------------------------------------------------------
  // constructor
  // -------------------------------------------------------------
  public HDF_list(
                  String level,
                  String attribute
                  ) {
    this.level = level;
    this.attribute = attribute;
    list = new ArrayList<>();
  } // end of constructor

  // -------------------------------------------------------------
  // toString method
  // -------------------------------------------------------------
  @Override
  public String toString() {
    return "level (" + level + ")"
          + " attribute (" + attribute + ")"
          + " size (" + list.size() + ")";
  } // end of toString method
  
  // -------------------------------------------------------------
  // add object to list
  // -------------------------------------------------------------
  public void add(Object object) {
    this.getList().add(object);
  } // end of add method

  // -------------------------------------------------------------
  // get object from list
  // -------------------------------------------------------------
  public Object get(int index) {
    // Throws IndexOutOfBoundsException outside 0 to size minus one, so get(0) on an empty list
    // fails; callers check isEmpty first.
    return this.getList().get(index);
  } // end of get method

  // -------------------------------------------------------------
  // getters and setters
  // -------------------------------------------------------------

  public String getLevel() {
    return level;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  public String getAttribute() {
    return attribute;
  }

  public void setAttribute(String attribute) {
    this.attribute = attribute;
  }  

  public boolean isEmpty() {
    return list.isEmpty();
  }

  /**
   * Returns the live backing list, not a copy, so adding through it changes this node.
   */
  public ArrayList<Object> getList() {
    return list;
  }

} // end of HDF_list class
