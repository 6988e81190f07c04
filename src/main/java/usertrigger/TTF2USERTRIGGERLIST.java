/*
 * Maps an XML document whose root holds a list of USERTRIGGER entries onto Java objects for JAXB.
 * Each entry has eleven child elements, written in the fixed order given by propOrder. Every child
 * carries its values only as XML attributes, so each nested class is a thin holder of attribute
 * fields. Because access is by field, JAXB reads and writes the protected fields directly, and the
 * getters and setters serve Java callers only. Optional attributes use boxed types, so a missing
 * one reads back as null.
 */
package usertrigger;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty type name makes the root's type anonymous, and propOrder lists the Java field name,
 * not the XML element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "usertrigger"
})
@XmlRootElement(name = "TTF2USERTRIGGERLIST")
public class TTF2USERTRIGGERLIST {
  // Each USERTRIGGER element becomes one entry, in document order.
  @XmlElement(name = "USERTRIGGER", required = true)
  protected List<USERTRIGGER> usertrigger;

  // Creates the list on first use and returns the live list, so callers add or remove entries
  // through it. There is no setter, and a fresh object returns an empty list rather than null.
  public List<USERTRIGGER> getUSERTRIGGER() {
    if (usertrigger == null) {
      usertrigger = new ArrayList<>();
    }
    return usertrigger;
  }

  // propOrder fixes the order in which the eleven children are written. A new field must be added
  // here too, or JAXB rejects the mapping when the context is built.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "chan",
      "function",
      "operation",
      "lowLimit",
      "upperLimit",
      "bitMask",
      "creation",
      "description",
      "preMode",
      "group",
      "postMode"
  })
  public static class USERTRIGGER {
    // Each field is one child element, and the names in @XmlElement give the capitalised XML
    // element names. required marks the element as mandatory in the mapping, but a missing element
    // still leaves the field null after reading unless schema validation is set up.
    @XmlElement(name = "Chan", required = true)
    protected Chan chan;
    @XmlElement(name = "Function", required = true)
    protected Function function;
    @XmlElement(name = "Operation", required = true)
    protected Operation operation;
    @XmlElement(name = "LowLimit", required = true)
    protected LowLimit lowLimit;
    @XmlElement(name = "UpperLimit", required = true)
    protected UpperLimit upperLimit;
    @XmlElement(name = "BitMask", required = true)
    protected BitMask bitMask;
    @XmlElement(name = "Creation", required = true)
    protected Creation creation;
    @XmlElement(name = "Description", required = true)
    protected Description description;
    @XmlElement(name = "PreMode", required = true)
    protected PreMode preMode;
    @XmlElement(name = "Group", required = true)
    protected Group group;
    @XmlElement(name = "PostMode", required = true)
    protected PostMode postMode;
    public Chan getChan() {
      return chan;
    }
    public void setChan(Chan value) {
      this.chan = value;
    }
    public Function getFunction() {
      return function;
    }
    public void setFunction(Function value) {
      this.function = value;
    }
    public Operation getOperation() {
      return operation;
    }
    public void setOperation(Operation value) {
      this.operation = value;
    }
    public LowLimit getLowLimit() {
      return lowLimit;
    }
    public void setLowLimit(LowLimit value) {
      this.lowLimit = value;
    }
    public UpperLimit getUpperLimit() {
      return upperLimit;
    }
    public void setUpperLimit(UpperLimit value) {
      this.upperLimit = value;
    }
    public BitMask getBitMask() {
      return bitMask;
    }
    public void setBitMask(BitMask value) {
      this.bitMask = value;
    }
    public Creation getCreation() {
      return creation;
    }
    public void setCreation(Creation value) {
      this.creation = value;
    }
    public Description getDescription() {
      return description;
    }
    public void setDescription(Description value) {
      this.description = value;
    }

    public PreMode getPreMode() {
      return preMode;
    }

    public void setPreMode(PreMode value) {
      this.preMode = value;
    }

    public Group getGroup() {
      return group;
    }

    public void setGroup(Group value) {
      this.group = value;
    }

    public PostMode getPostMode() {
      return postMode;
    }

    public void setPostMode(PostMode value) {
      this.postMode = value;
    }

    // The mask is kept as text exactly as written in the attribute; any parsing into bits is left
    // to the caller.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class BitMask {
      @XmlAttribute(name = "mask")
      protected String mask;
      public String getMask() {
        return mask;
      }
      public void setMask(String value) {
        this.mask = value;
      }
    }
    // Names the channel; subchan is optional and null when the attribute is absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Chan {
      @XmlAttribute(name = "name", required = true)
      protected String name;
      @XmlAttribute(name = "subchan")
      protected Integer subchan;
      public String getName() {
        return name;
      }
      public void setName(String value) {
        this.name = value;
      }
      public Integer getSubchan() {
        return subchan;
      }
      public void setSubchan(Integer value) {
        this.subchan = value;
      }
    }

    // time is a primitive long, so an absent attribute reads back as 0 rather than null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Creation {
      @XmlAttribute(name = "time", required = true)
      protected long time;

      public long getTime() {
        return time;
      }

      public void setTime(long value) {
        this.time = value;
      }

    }

    // Free text, stored as a single attribute rather than as element content.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Description {
      @XmlAttribute(name = "text", required = true)
      protected String text;

      public String getText() {
        return text;
      }

      public void setText(String value) {
        this.text = value;
      }
    }
    // Holds a function name and up to sixteen optional float parameters, param0 to param15, each
    // null when its attribute is missing. Nothing here ties the number of parameters to the
    // function name.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Function {
      @XmlAttribute(name = "name", required = true)
      protected String name;
      @XmlAttribute(name = "param0")
      protected Float param0;
      @XmlAttribute(name = "param1")
      protected Float param1;
      @XmlAttribute(name = "param2")
      protected Float param2;
      @XmlAttribute(name = "param3")
      protected Float param3;
      @XmlAttribute(name = "param4")
      protected Float param4;
      @XmlAttribute(name = "param5")
      protected Float param5;
      @XmlAttribute(name = "param6")
      protected Float param6;
      @XmlAttribute(name = "param7")
      protected Float param7;
      @XmlAttribute(name = "param8")
      protected Float param8;
      @XmlAttribute(name = "param9")
      protected Float param9;
      @XmlAttribute(name = "param10")
      protected Float param10;
      @XmlAttribute(name = "param11")
      protected Float param11;
      @XmlAttribute(name = "param12")
      protected Float param12;
      @XmlAttribute(name = "param13")
      protected Float param13;
      @XmlAttribute(name = "param14")
      protected Float param14;
      @XmlAttribute(name = "param15")
      protected Float param15;
      public String getName() {
        return name;
      }
      public void setName(String value) {
        this.name = value;
      }
      public Float getParam0() {
        return param0;
      }
      public void setParam0(Float value) {
        this.param0 = value;
      }
      public Float getParam1() {
        return param1;
      }
      public void setParam1(Float value) {
        this.param1 = value;
      }
      public Float getParam2() {
        return param2;
      }
      public void setParam2(Float value) {
        this.param2 = value;
      }
      public Float getParam3() {
        return param3;
      }
      public void setParam3(Float value) {
        this.param3 = value;
      }
      public Float getParam4() {
        return param4;
      }
      public void setParam4(Float value) {
        this.param4 = value;
      }
      public Float getParam5() {
        return param5;
      }
      public void setParam5(Float value) {
        this.param5 = value;
      }
      public Float getParam6() {
        return param6;
      }
      public void setParam6(Float value) {
        this.param6 = value;
      }
      public Float getParam7() {
        return param7;
      }
      public void setParam7(Float value) {
        this.param7 = value;
      }
      public Float getParam8() {
        return param8;
      }
      public void setParam8(Float value) {
        this.param8 = value;
      }
      public Float getParam9() {
        return param9;
      }
      public void setParam9(Float value) {
        this.param9 = value;
      }
      public Float getParam10() {
        return param10;
      }
      public void setParam10(Float value) {
        this.param10 = value;
      }
      public Float getParam11() {
        return param11;
      }
      public void setParam11(Float value) {
        this.param11 = value;
      }
      public Float getParam12() {
        return param12;
      }
      public void setParam12(Float value) {
        this.param12 = value;
      }
      public Float getParam13() {
        return param13;
      }
      public void setParam13(Float value) {
        this.param13 = value;
      }
      public Float getParam14() {
        return param14;
      }
      public void setParam14(Float value) {
        this.param14 = value;
      }
      public Float getParam15() {
        return param15;
      }
      public void setParam15(Float value) {
        this.param15 = value;
      }
    }
    // The group name is optional, unlike the names in Chan, Function and Operation.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Group {
      @XmlAttribute(name = "name")
      protected String name;
      public String getName() {
        return name;
      }
      public void setName(String value) {
        this.name = value;
      }
    }
    // Holds one optional float; nothing here checks that the low limit is below UpperLimit's
    // value.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LowLimit {
      @XmlAttribute(name = "value")
      protected Float value;
      public Float getValue() {
        return value;
      }
      public void setValue(Float value) {
        this.value = value;
      }
    }
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Operation {
      @XmlAttribute(name = "name", required = true)
      protected String name;
      public String getName() {
        return name;
      }
      public void setName(String value) {
        this.name = value;
      }
    }
    // An optional event count, null when absent; PreMode has the same shape.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PostMode {
      @XmlAttribute(name = "events")
      protected Integer events;
      public Integer getEvents() {
        return events;
      }
      public void setEvents(Integer value) {
        this.events = value;
      }
    }
    // Counterpart of PostMode, with the same single optional events attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PreMode {
      @XmlAttribute(name = "events")
      protected Integer events;
      public Integer getEvents() {
        return events;
      }
      public void setEvents(Integer value) {
        this.events = value;
      }
    }
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class UpperLimit {
      @XmlAttribute(name = "value")
      protected Float value;
      public Float getValue() {
        return value;
      }
      public void setValue(Float value) {
        this.value = value;
      }
    }
  }
}
