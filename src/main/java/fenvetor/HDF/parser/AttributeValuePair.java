/*
 * Holds one parsed entry: a dotted level id, the attribute name from the header, and a value,
 * which the parser sets to a nested HDF_list or a String.
 */
package fenvetor.HDF.parser;

public class AttributeValuePair {
  
  /**
   * attribute stays null for a data value whose level the header never named.
   */
  String level, attribute;
  Object value;
  
  @Override
  public String toString() {
    return "AttributeValuePair: "
          + "level (" + level + ")"
          + " attribute (" + attribute + ")"
          + " value (" + value + ")";
  }
  
  
  // -------------------------------------------------------------
  // constructor
  // -------------------------------------------------------------
  public AttributeValuePair(
                            String level,
                            String attribute,
                            Object value
                            )  {
    this.level = level;
    this.attribute = attribute;
    this.value = value;
  } // end of constructor
  
} // end of AttributeValuePair class
