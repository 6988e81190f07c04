/**
 * Places every usertrigger element in one XML namespace, with local elements qualified too.
 */
@XmlSchema(namespace = "http://www.example.org", elementFormDefault = XmlNsForm.QUALIFIED)
package usertrigger;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
