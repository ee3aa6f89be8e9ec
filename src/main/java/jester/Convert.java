/*
 * Reads a level-system XML file from a fixed path and prints Java source that builds an equivalent
 * Level array and returns it. Only root children named level produce output; the first becomes a
 * fresh Level and each later one starts as a clone of the previous, so only the settings in its
 * element are printed.
 */
package jester;

import java.io.IOException;
import java.util.List;

import jester.config.KeyConfig;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class Convert {
	public static void main(String args[]) throws JDOMException, IOException {
		Document doc = new SAXBuilder().build("rules/crazy/1~Beginner.jLevelSystem");
		Element root = doc.getRootElement();
		
		List<Element> children = root.getChildren();
		
		int levelCounter=0;
		for(Element child : children) {
			if(child.getName().equalsIgnoreCase("level")) {
				if(levelCounter==0) {
					// The array length counts only level children, matching levelCounter, which
					// advances only for those, so indexes run from zero without gaps.
					System.out.printf("Level[] levels = new Level[%s];\n\n", root.getChildren("level").size());
					System.out.printf("levels[%s] = new Level();\n", levelCounter);
				} else {
					System.out.printf("levels[%s] = (Level)levels[%s].clone();\n",levelCounter,levelCounter-1);
				}
				List<Element> levelChildren = child.getChildren();
				for(Element levelChild : levelChildren) {
					if(levelChild.getName().equalsIgnoreCase("invertGraph")) {
						// The element's text is ignored; its presence flips the value inherited
						// from the previous level.
						System.out.printf("levels[%s].invertGraph = !levels[%s].invertGraph;\n", levelCounter, levelCounter);
					} else if(levelChild.getName().equalsIgnoreCase("colorMode")) {
						System.out.printf("levels[%s].%s = Level.Colors.%s;\n",levelCounter,levelChild.getName(),levelChild.getText().toUpperCase());
					} else if(levelChild.getName().equalsIgnoreCase("sizeMode")) {
						System.out.printf("levels[%s].%s = Graph.Size.%s;\n",levelCounter,levelChild.getName(),levelChild.getText().toUpperCase());
					} else if(levelChild.getName().equalsIgnoreCase("buttonDisabled")) {
						List<Element> buttonChildren = levelChild.getChildren();
						for(Element buttonChild : buttonChildren) {
							for(int k=0;k<KeyConfig.Key.values().length;k++) {
								if(buttonChild.getName().equalsIgnoreCase(KeyConfig.Key.values()[k].name())) {
									// Uses the key's position in KeyConfig.Key as the array index;
									// a child matching no key name prints nothing.
									System.out.printf("levels[%s].%s[%s] = %s;\n",levelCounter,levelChild.getName(),k,buttonChild.getText());
									break;
								}
							}
						}
					} else {
						// Any other child becomes a field assignment with its raw text pasted in
						// as Java.
						System.out.printf("levels[%s].%s = %s;\n",levelCounter,levelChild.getName(),levelChild.getText());
					}
				}
				System.out.println();
				levelCounter++;
			}
		}
		System.out.println("return levels;");
	}
}
