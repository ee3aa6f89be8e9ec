/*
 * Holds one held flag and one pressed flag for each KeyConfig.Key value; clone copies both arrays,
 * so changing the copy never alters the original.
 */
package jester;

import java.io.Serializable;

import jester.config.KeyConfig;

public class KeyState implements Serializable, Cloneable {
  private static final long serialVersionUID = 1L;
  public boolean[] held = new boolean[KeyConfig.Key.values().length];
  public boolean[] pressed = new boolean[KeyConfig.Key.values().length];

  @Override
  public KeyState clone() {
    KeyState clone = new KeyState();
    clone.held = held.clone();
    clone.pressed = pressed.clone();
    return clone;
  }

}
