package fenvetor.HDF.parser;

import fenvetor.Debug;
import fenvetor.Log;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Parses an HDF text buffer in two passes. The header between '[' and ']' names the fields and
 * their nesting, and the data after it is matched to those names by position. Example: header
 * [game{id,home}] and data {123,"Smith"} give a list named game with id=123 and home=Smith.
 */
@SuppressWarnings("Convert2Diamond")
public class HDFparser {
  
  /**
   * attribute_map maps a field name to its level and level_map maps the level back to the name.
   * TreeMap orders keys as strings, so "0.10" sorts before "0.2".
   */
  private final TreeMap<String, String> attribute_map;
  private final TreeMap<String, String> level_map;
  private final HDF_list header_list;
  private final HDF_list data_list;
  private final StringBuilder log;
  private final StringBuilder buffer;
  /**
   * Fixed at construction and used to bound the data pass, so the buffer must not change once the
   * parser is built.
   */
  private final int buffer_length;
  private int start_of_header;
  private int end_of_header;
  /**
   * Shared cursor for both passes and every recursion depth; each recursive call returns with
   * index just past its closing '}'.
   */
  private int index;
  private boolean debug;
  /**
   * Built on the first create_json or create_xml call and returned as the same instance
   * afterwards.
   */
  private StringBuilder json_data;
  private StringBuilder xml_data;
  private final ArrayList<Object> list;
  
  // -------------------------------------------------------------
  // constructor
  // -------------------------------------------------------------
  public HDFparser(StringBuilder buffer )  {
    // Leaves debug false; the two-argument form differs only in taking debug.
    attribute_map = new TreeMap<>();
    level_map = new TreeMap<>();
    header_list = new HDF_list();
    data_list = new HDF_list();
    log = new StringBuilder();
    debug = false;
    list = new ArrayList<>();
    this.buffer = buffer;
    buffer_length = buffer.length();
  } // end of constructor

  // -------------------------------------------------------------
  // constructor - debug overload
  // -------------------------------------------------------------
  public HDFparser(
                      StringBuilder buffer,
                      boolean debug
                      ) {
    attribute_map = new TreeMap<>();
    level_map = new TreeMap<>();
    header_list = new HDF_list();
    data_list = new HDF_list();
    log = new StringBuilder();
    list = new ArrayList<>();
    this.buffer = buffer;
    this.debug = debug;
    buffer_length = buffer.length();
  } // end of constructor
  
  // -------------------------------------------------------------
  // parse - header and data methods in that order
  // -------------------------------------------------------------
  public void parse() {
    // build parse tree for header
    get_header();
    // build parse tree for data
    get_data();
  } // end of parse method
  
  // -------------------------------------------------------------
  // get_header - build HDF header root and children
  // -------------------------------------------------------------
  private void get_header() {
    // initialize
    start_of_header = 0;
    // find opening bracket for the header
    index = start_of_header;
    // The buffer must not be empty, since charAt(0) is read before the bounds check. With no '['
    // the method returns, leaving header_list empty and end_of_header at 0.
    while (buffer.charAt(index) != '[') {
      index++;
      if(index >= buffer.length()) {
        Debug.print("****** index (" + index + ") length (" + buffer.length() + ") buffer (" + buffer + ")");
        return;
      }
    } // end of while loop
    // begin header
    start_of_header = index;
    // The header ends at the first ']' in the whole buffer, searched from position 0.
    end_of_header = buffer.indexOf("]");
    // build header tree
    String level = "";
    // The root call gets an empty level, so top-level levels are bare numbers like "0".
    index = start_of_header + 1;
    // recursively iterate to build header tree
    iterate_header(
                   level,
                   header_list
    );
    // print results
    if (debug) {
      // print_header casts entry 0 to AttributeValuePair, so the header must begin with a named
      // list.
      print_header();
    } // end of if debug block
  } // end of get_header method
  
  // -------------------------------------------------------------
  // iterate_header - build header tree
  // -------------------------------------------------------------
  private void iterate_header (
                               String level,
                               HDF_list local_header_list
                              ) {
    // initialize
    String function = "Parser.iterate_header";
    if (debug) {
      Log.log(log, function + ":  level (" + level + ") list (" + local_header_list + ")");
    } // end of if debug block
    String delimiter;
    // Top-level levels carry no leading dot: "0" at the root, then "0.1" one level down.
    if (level.length() == 0) {
      delimiter = "";
    }
    else {
      delimiter = ".";
    } // end of if block
    String attribute, existing_level;
    StringBuilder attribute_buffer = new StringBuilder();
    HDF_list next_list;
    // Position within the current list. It rises on each comma and each unnamed '{' and becomes
    // the last part of each level. Example: in game{id,home}, id is 0.0 and home is 0.1.
    int sequence = 0;
    // iterate through header list
    while (index < end_of_header) {
      switch (buffer.charAt(index)) {
        // comma advances to the next field
        case ',' -> {
          index += 1;
          sequence += 1;
        }
        case '{' -> {
          // anonymous list gets placeholder level and attribute
          index += 1;
          // An unnamed '{' advances sequence before its level is built, and that level goes into
          // neither map, so data lookups find no name for it.
          next_list = new HDF_list("xxx", "aaa");
          local_header_list.add(next_list);
          sequence += 1;
          iterate_header(
              (level + delimiter + sequence),
              next_list
          );
        }
        case '}' -> {
          index += 1;
          return;
        }
        // found attribute/field name
        default -> {
          // Names start with a letter and continue with letters, digits or '_'. Whitespace between
          // a name and '{' is skipped, so "game {" still opens a list.
          if (Character.isLetter(buffer.charAt(index))) {
            // build attribute name
            // first char
            attribute_buffer.append(buffer.charAt(index++));
            // subsequent chars
            while (
                   index < end_of_header
                   && (
                       Character.isLetter(buffer.charAt(index))
                       || Character.isDigit(buffer.charAt(index))
                       || buffer.charAt(index) == '_'
                      )
            ) {
              attribute_buffer.append(buffer.charAt(index++));
            } // end of while loop
            // skip trailing whitespace characters
            while (
                   index < end_of_header
                   && Character.isWhitespace(buffer.charAt(index))
            ) {
              index += 1;
            } // end of while loop
            // strip leading and trailing whitespace
            attribute = attribute_buffer.toString().trim();
            // identify lists
            if (
                index < end_of_header
                && buffer.charAt(index) == '{'
            ) {
              // skip opening curly brace
              index += 1;
              attribute_buffer.setLength(0);
              // next level is list
              next_list = new HDF_list(
                                            (level + delimiter + sequence),
                                            attribute
                                      );
              // A named list is stored as a pair whose value is the child HDF_list. Its name is
              // mapped at its own level before its children are parsed.
              local_header_list.add(
                                    new AttributeValuePair(
                                                            (level + delimiter + sequence),
                                                            attribute,
                                                            next_list
                                                          )
              );
              // A repeated list name replaces the earlier level in attribute_map.
              attribute_map.put(attribute, (level + delimiter + sequence));
              level_map.put((level + delimiter + sequence), attribute);
              if (debug) {
                Log.log(log, function + ":  "
                     + "level (" + level + ")"
                     + " delimiter (" + delimiter + ")"
                     + " sequence (" + sequence + ")"
                     + " attribute (" + attribute + ")"
                     );
              } // end of if debug block
              // recursively iterate through next list (array)
              iterate_header(
                  (level + delimiter + sequence),
                  next_list
              );
            } // end of if block detecting a list/array
            else {
              attribute_buffer.setLength(0);
              // A repeated plain field keeps its first level. The later position is neither listed
              // nor added to level_map, so data at that level finds no name.
              existing_level = attribute_map.get(attribute);
              if (existing_level == null) {
                local_header_list.add(attribute);
                attribute_map.put(attribute, (level + delimiter + sequence));
                level_map.put((level + delimiter + sequence), attribute);
                if (debug) {
                  Log.log(log, function + ":  "
                        + "attribute (" + attribute + ")"
                        + " level (" + level + ")"
                        + " sequence (" + sequence + ")"
                        );
                } // end of if debug
              } // end of if block
              else {
                // Duplicate names are logged even with debug off.
                Log.log(log, function + ":  "
                      + "attribute (" + attribute + ")"
                      + " level (" + level + ")"
                      + " *** already exists at level (" + existing_level + ")"
                      );
              } // end of if block
            } // end of else block identifying atomic fields/attributes
          } // end of if block
          else {
            // Any other character, such as a space, quote or leading digit, is skipped without
            // advancing sequence.
            index += 1;
          } // end of else block
        } // end of default block
      } // end of switch statement
    } // end of while loop
  } // end of iterate_header method
  
  // -------------------------------------------------------------
  // print_header - debug only
  // -------------------------------------------------------------
  private void print_header() {
    // initialize
    StringBuilder local_log = new StringBuilder();
    
    // print level_map treemap
    Log.log(local_log, "-".repeat(50));
    for(String level : level_map.keySet()) {
      String attribute = this.level_map.get(level);
      Log.log(local_log, "Parser.print_header:  " + "(" + level + ")"
                         + "(" + attribute + ")"
      );
    } // end of loop over this.level_map.keySet()
    // print attribute_map treemap
    Log.log(local_log, "-".repeat(50));
    for(String attribute : this.attribute_map.keySet()) {
      String  level = this.attribute_map.get(attribute);
      Log.log(local_log, "Parser.print_header:  " + "(" + attribute + ")"
                         + "(" + level + ")"
              );
    } // end of loop over this.attribute_map.keySet()
    // print header_list
    Log.log(local_log, "-".repeat(50));
    print_header_list((AttributeValuePair)header_list.get(0), 0);
    Log.log(local_log, "-".repeat(50));
    Log.log(log, local_log.toString());
  } // end of print_header method
  
  // -------------------------------------------------------------
  // print_header_list - debug only
  // -------------------------------------------------------------
  private void print_header_list(
                                 AttributeValuePair main_pair,
                                 int level
                                 ) {
    Log.log(log, "Parser.print_header_list:  " + "   ".repeat(level) + "{");
    Log.log(log, "Parser.print_header_list:  " + "   ".repeat(level) + main_pair.attribute);
    for (Object object : ((HDF_list)main_pair.value).getList()) {
      if (object instanceof String) {
        Log.log(log, "Parser.print_header_list:  " + "   ".repeat(level) + "(" + (String)object + ")");
      } // end of if block
      else {
        AttributeValuePair pair = (AttributeValuePair)object;
        if (pair.value instanceof HDF_list) {
          print_header_list(
              pair,
              level+1
          );
        } // end of if block
        else {
          Log.log(log, "Parser.print_header_list:  " + "   ".repeat(level)
                        + "(" + pair.attribute + ")"
                        + "(" + pair.value + ")"
          );
        } // end of else block
      } // end of else
    } // end of loop
    Log.log(log, "Parser.print_header_list:  " + "   ".repeat(level) + "}");
  } // end of print_header_list method

  // -------------------------------------------------------------
  // get_data - build parse tree from data section of HDF
  // -------------------------------------------------------------
  private void get_data() {
    // data starts right after the end of the header
    index = end_of_header + 1;
    // initialize for recursive call
    String level = "";
    // recursively build data parse tree
    iterate_data(
        level,
        data_list
    );
    // print results if requested
    if(debug) {
      // print_data reads entry 0 unchecked, so data_list must be non-empty here.
      print_data();
    } // end of if debug block
  } // end of get_data method
  
  // -------------------------------------------------------------
  // iterate_data - recursively build data parse tree
  //
  // Note: level is a string of numbers delimited with periods: 0.0.3.14.5...
  // -------------------------------------------------------------
  private void iterate_data(
                            String level,
                            HDF_list local_data_list
                            ) {
    // initialize
    String function = "Parser.iterate_data";
    if (debug) {
      Log.log(log, function + ":  level (" + level + ") list (" + local_data_list + ")");
    } // end of if debug block
    String delimiter;
    if (level.length() == 0) {
      delimiter = "";
    }
    else {
      delimiter = ".";
    } // end of if
    StringBuilder value_buffer = new StringBuilder();
    String low_level;
    String attribute, attribute_value;
    HDF_list next_list;
    int sequence = 0;
    // iterate through data array
    while (index < buffer_length) {
      switch (buffer.charAt(index)) {
        // ignore whitespace characters
        case ' ', '\t', '\n', '\r' -> index += 1;
        // Empty fields add no pair but still advance sequence, so later values stay aligned with
        // the header. Example: in "1,,x", x lands at position 2.
        case ',' -> {
          index += 1;
          sequence += 1;
        }
        case '{' -> {
          // skip opening curly brace
          index += 1;
          // next level is "list" (array)
          next_list = new HDF_list();
          local_data_list.add(next_list);
          // A top-level list takes its comma count as level, e.g. "0" for the first one. A nested
          // list at position s takes parent.(s+1).
          if (level.length() == 0) {
            low_level = "" + sequence;
          } // end of if block
          else {
            low_level = level + delimiter + (sequence + 1);
          } // end of else block
          next_list.setLevel(low_level);
          // Null when the header has no entry at this level.
          next_list.setAttribute(this.level_map.get(low_level));
          // recursively iterate through next list (array)
          iterate_data(
                       low_level,
                       next_list
          );
        }
        case '}' -> {
          index += 1;
          return;
        }
        // found attribute value
        default -> {
          // initialize
          String level_id = level + delimiter + sequence;
          // The value's name comes from the header entry at the same level; it is null when none
          // exists.
          attribute = level_map.get(level_id);
          if (debug && attribute == null) {
            Log.log(log, "null debug");
          }
          // capture attribute value
          while (
                  index < buffer_length
                  && buffer.charAt(index) != ','
                  && buffer.charAt(index) != '{'
                  && buffer.charAt(index) != '}'
                  && buffer.charAt(index) != '\n'
                  && buffer.charAt(index) != '\r'
          ) {
            // get char and increment index
            char new_char = buffer.charAt(index++);
            // A quoted section drops its quotes and reads a doubled "" as one literal quote, e.g.
            // "a""b" gives a"b. It ends at the closing quote, or at '{' or a line break, which is
            // consumed. Text after the closing quote is appended as it stands.
            if (new_char == '"') {
              while (index < buffer_length) {
                new_char = buffer.charAt(index++);
                if (new_char == '"') {
                  if (index < buffer_length && buffer.charAt(index) == '"') {
                    value_buffer.append(new_char);
                    index += 1;
                  } else {
                    break;
                  }
                } else {
                  if (new_char == '{' || new_char == '\n' || new_char == '\r') {
                    break;
                  } else {
                    value_buffer.append(new_char);
                  } // end of if block
                } // end of else block
              } // end of while loop capturing quoted value
            } // end of if block stripping leading and trailing double quotes
            else {
              // Outside quotes the value runs until ',', '{', '}' or a line break, none of which
              // is consumed here.
              value_buffer.append(new_char);
            } // end of else block
          } // end of while loop capturing attribute value
          // Trimming also removes spaces that were inside quotes, e.g. " x " becomes x.
          attribute_value = value_buffer.toString().trim();
          local_data_list.add(
                  new AttributeValuePair(
                      level_id,
                      attribute,
                      attribute_value
                  )
          );
          // Reset so the next value in this list starts empty.
          value_buffer.setLength(0);
          if (debug) {
            Log.log(log, function + ":  "
                  + "attribute (" + attribute + ")"
                  + " value (" + attribute_value + ")"
                  + " level (" + level + ")"
                  + " sequence (" + sequence + ")"
            );
          } // end of if debug block
        } // end of default block
      } // end of switch statement
    } // end of while loop
  } // end of iterate_data method
  
  // -------------------------------------------------------------
  // print_data - debug only
  // -------------------------------------------------------------
  private void print_data() {
    // initialize
    Log.log(log, "-".repeat(50));
    // retrieve first object in List<Object> data_list.getList()
    Object first_object = data_list.get(0);
    // check data type
    if (first_object instanceof HDF_list hdf_list) {
      // print_data_list method
      print_data_list(
                      hdf_list,
                      0
      );
    } // end of if block
    else {
      Log.log(log,
              "HDFparser.print_data:  first_object is not HDF_list!!"
      );
    } // end of else block
    // print terminating marker
    Log.log(log,
            "-".repeat(50)
    );
  } // end of print_data method
  
  // -------------------------------------------------------------
  // print_data_list - debug only
  // -------------------------------------------------------------
  private void print_data_list(
                               HDF_list list,
                               int level
                              ) {
    // initialize
    AttributeValuePair pair;
    String header = "H";
    String data = "D";
    // print header in data area
    Log.log(log, "Parser.print_data_list:  " + header + "   ".repeat(level)
                 + "(" + list.getLevel() + ")"
                 + "(" + list.getAttribute() + ")"
    );
    // iterate through list
    for (Object object : list.getList()) {
      if (object instanceof HDF_list hdf_list) {
        print_data_list(hdf_list, level+1);
      } // end of if block
      else {
        pair = (AttributeValuePair)object;
        if(pair != null) {
          Log.log(log, "Parser.print_data_list:  " + data + "   ".repeat(level)
                       + "(" + pair.level + ")"
                       + "(" + pair.attribute + ")"
                       + "(" + (String)pair.value + ")"
          );
        } // end of if block
      } // end of else block
    } // end of for loop
  } // end of print_data_list method
  
  // -------------------------------------------------------------
  // getters and setters
  // -------------------------------------------------------------
  public HDF_list getData_list() {
    return data_list;
  }

  public HDF_list getHeader_list() {
    return header_list;
  }

  // -------------------------------------------------------------
  // create_json method
  // -------------------------------------------------------------
  public StringBuilder create_json() {
    // Returns the cached builder itself, so a caller's changes to it show in later calls.
    if (this.json_data != null) {
      return this.json_data;
    } // end of if block
    StringBuilder json = new StringBuilder();
    Object first_object;
    // Only the first top-level entry is converted. With empty data or a non-list first entry, an
    // empty builder is returned and nothing is cached.
    if (!data_list.isEmpty()) {
      first_object = data_list.get(0);
      if (first_object instanceof HDF_list) {
        // create_json_data opens the outer array under the list's name and the "  ]" below closes
        // it. Stripped of whitespace: {"game":[{"id": "123","home": "Smith"}]}.
        json.append("{\n")
            .append(
                create_json_data(
                    (HDF_list)first_object,
                    0,
                    true,
                    ""
                )
            )
            .append("  ]\n")
            .append("}\n")
        ;
        this.json_data = json;
      } // end of if block
      else {
        AttributeValuePair value;
        if (first_object instanceof AttributeValuePair) {
          value = (AttributeValuePair)first_object;
          Debug.print("first_object AttributeValuePair (" + value + ")");
        } // end of if block
      } // end of else block
    } // end of if (!data_list.isEmpty())
    return json;
  }
  
  // -------------------------------------------------------------
  // create_json_data method
  // -------------------------------------------------------------
  private StringBuilder create_json_data(
                            HDF_list list,
                            int level,
                            boolean first_array_object,
                            String leading_comma
  ) {
    StringBuilder json = new StringBuilder();
    AttributeValuePair pair;
    String attribute, delimiter;
    boolean close_bracket = false;
  
    // Only the first sublist of a parent, or the first after a field, opens an array, keyed by that
    // sublist's attribute. Later sibling sublists join the same array after a comma, whatever their
    // own names.
    if (first_array_object) {
      attribute = list.getAttribute();
      // The array key gets a leading comma when earlier members of the parent object were written.
      json.append(
          ("  ".repeat(level))
          + leading_comma
          + "\"" + attribute + "\":\n"
          + ("  ".repeat(level + 1)) + "[\n"
      );
    } // end of if block
      
    json.append(("  ".repeat(level+1))+ "{\n");
    delimiter = "";
    // From here on the flag means no array is open in this list.
    first_array_object = true;
    for (Object object : list.getList()) {
      // A value the header does not name has no key to go under and is left out, with no comma.
      if (object instanceof AttributeValuePair unnamed && unnamed.attribute == null) continue;
      if (object instanceof HDF_list hdf_list) {
        if (first_array_object) {
          close_bracket = true;
        } // end of if block
        else {
          json.append(("  ".repeat(level + 2)) + ",\n");
        } // end of else block
        json.append(
            create_json_data(
                hdf_list,
                level + 1,
                first_array_object,
                delimiter
            )
        );
        first_array_object = false;
      } // end of if block
      else {
        pair = (AttributeValuePair)object;
        if(pair != null) {
          // A field after a sublist closes its array, so a later sublist opens a new one.
          if (close_bracket) {
            json.append(("  ".repeat(level+2))+ "]\n");
            close_bracket = false;
            first_array_object = true;
          } // end of if block
          // Only '"' is escaped, e.g. a"b is written as a\"b. Data pairs always hold String
          // values, which the cast relies on.
          json.append(
              ("  ".repeat((level + 1)))
              + delimiter + "\"" + pair.attribute + "\""
              + ": \"" + ((String)pair.value).replaceAll("\"", "\\\\\"") + "\""
              + "\n"
          );
        } // end of if block
      } // end of else block
      // Set after every entry, lists included, so a field that follows a sublist also gets a
      // leading comma.
      delimiter = ",";
    } // end of for loop
    
    // Closes the array opened by the first sublist.
    if (close_bracket) {
      json.append(("  ".repeat(level+2))+ "]\n");
    } // end of if block
    json.append(("  ".repeat(level+1))+ "}\n");
  
    // return reference to StringBuilder
    return json;
  } // end of create_json_data method
  
  // -------------------------------------------------------------
  // create_xml method
  // -------------------------------------------------------------
  public StringBuilder create_xml() {
    if (this.xml_data != null) {
      return this.xml_data;
    } // end of if block
    StringBuilder xml = new StringBuilder();
    // Empty data or a non-list first entry gives an empty result, which is still cached.
    if (!data_list.isEmpty() && data_list.get(0) instanceof HDF_list) {
      xml.append(
          create_xml_data(
              (HDF_list)data_list.get(0),
              0
          )
      );
    }
    this.xml_data = xml;
    return xml;
  } // end of create_xml method
  
  // -------------------------------------------------------------
  // create_xml_data method
  // -------------------------------------------------------------
  private StringBuilder create_xml_data(
                           HDF_list list,
                           int level
  ) {
    // local variables
    StringBuilder xml = new StringBuilder();
    AttributeValuePair pair;
    String attribute;
  
    attribute = list.getAttribute();
    // Scalar pairs become attributes of this element, so each goes in before the '>', also one
    // that follows a sublist.
    xml.append(("  ".repeat(level)) + "<" + attribute);
    int end_of_attributes = xml.length();
      
    boolean sublist = false;
    boolean first_sublist = true;
    for (Object object : list.getList()) {
      if (object instanceof HDF_list) {
        sublist = true;
        if (first_sublist) {
          // The '>' is written once, before the first child element. An element with no sublists
          // is closed with "/>" instead.
          xml.append(">\n");
        } // end of if block
        first_sublist = false;
        xml.append(
            create_xml_data(
                (HDF_list)object,
                level+1
            )
        );
      } // end of if block
      else {
        pair = (AttributeValuePair)object;
        if(pair != null && pair.attribute != null) {
          // escape '&' first so the entities added for quotes stay intact
          String xml_attribute =
              " " + pair.attribute + "=\""
              + ((String)pair.value)
                  .replaceAll("&", "&amp;")
                  .replaceAll("\"", "&quot;")
                  .replaceAll("<", "&lt;")
              + "\"";
          xml.insert(end_of_attributes, xml_attribute);
          end_of_attributes += xml_attribute.length();
        } // end of if block
      } // end of else block
    } // end of for loop
    
    if (sublist) {
      xml.append(("  ".repeat(level+1))+ "</" + attribute + ">\n");
    }
    else {
      xml.append("/>" + "\n");
    }
    
    return xml;
  } // end of create_xml_data method
  
  // -------------------------------------------------------------
  // getters and setters
  // -------------------------------------------------------------

  public StringBuilder getBuffer() {
    return buffer;
  }

  public StringBuilder getLog() {
    return log;
  }
  
  public ArrayList<Object> getList() {
    return list;
  }
} // end of HDFparser class
