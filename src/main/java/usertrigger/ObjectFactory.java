/*
 * Gives JAXB one factory method for the root list type and one for each of its nested classes, so
 * a context built from the usertrigger package can find every bound type. Each method returns a
 * new, empty instance with all fields unset; nothing is shared or cached between calls. Callers
 * can also use it to build a document in code before marshalling, filling the objects through
 * their setters and adding triggers to the list from getUSERTRIGGER.
 */
package usertrigger;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
    public ObjectFactory() {
    }
    
     /**
      * The root object starts with no list; getUSERTRIGGER creates it on first call.
      */
     public TTF2USERTRIGGERLIST createTTF2USERTRIGGERLIST() {
        return new TTF2USERTRIGGERLIST();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER createTTF2USERTRIGGERLISTUSERTRIGGER() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER();
    }
    
    /**
     * Each nested class has a matching method named after its nesting path, so a new nested class
     * should get one too.
     */
    public TTF2USERTRIGGERLIST.USERTRIGGER.Chan createTTF2USERTRIGGERLISTUSERTRIGGERChan() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.Chan();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.Function createTTF2USERTRIGGERLISTUSERTRIGGERFunction() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.Function();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.Operation createTTF2USERTRIGGERLISTUSERTRIGGEROperation() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.Operation();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.LowLimit createTTF2USERTRIGGERLISTUSERTRIGGERLowLimit() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.LowLimit();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.UpperLimit createTTF2USERTRIGGERLISTUSERTRIGGERUpperLimit() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.UpperLimit();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.BitMask createTTF2USERTRIGGERLISTUSERTRIGGERBitMask() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.BitMask();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.Creation createTTF2USERTRIGGERLISTUSERTRIGGERCreation() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.Creation();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.Description createTTF2USERTRIGGERLISTUSERTRIGGERDescription() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.Description();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.PreMode createTTF2USERTRIGGERLISTUSERTRIGGERPreMode() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.PreMode();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.Group createTTF2USERTRIGGERLISTUSERTRIGGERGroup() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.Group();
    }
    
    public TTF2USERTRIGGERLIST.USERTRIGGER.PostMode createTTF2USERTRIGGERLISTUSERTRIGGERPostMode() {
        return new TTF2USERTRIGGERLIST.USERTRIGGER.PostMode();
    }
}
