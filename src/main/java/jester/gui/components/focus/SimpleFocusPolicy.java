/*
 * Keeps a tab order of slots, each either a list of components or a nested focus policy, and moves
 * a hover highlight through it on key presses. addItem, addFocusPolicy and the remove methods
 * build the slots. keyPressed finds the hovered component with getCurrentHoveredItem, locates it
 * with getIndex, then picks the next visible component: TAB and shift-TAB step between slots,
 * while arrow keys step within the current slot's list. Nested policies are searched recursively
 * and get key presses passed down to them. They report through wrappedDuringLastTab whether a tab
 * ran past their end, which tells the parent to move on.
 */
package jester.gui.components.focus;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import jester.config.KeyConfig;
import jester.gui.components.Component;

public class SimpleFocusPolicy extends FocusPolicy {
	public SimpleFocusPolicy() {
		focusOrder = new ArrayList<Object>(4);
	}
	//ARRAY LISTS OF GUI ELEMENTS - SET BY ADDITEM
	//OR FOCUS POLICIES - SET BY ADDFOCUSPOLICY

	/**	Tab order: each slot holds a list of components or a nested focus policy*/
	ArrayList<Object> focusOrder;
	/**
	 * Read by an enclosing policy after it passes a TAB down, to learn whether this policy ran out
	 * of slots and focus should leave it.
	 */
	public boolean wrappedDuringLastTab() {
		return wrappedDuringTab;
	}
	boolean wrappedDuringTab = false;
	/**
	 * Grows the list until targetSize is a valid index: size 2 with target 3 adds two nulls,
	 * giving size 4.
	 */
	private void assureSize(int targetSize) {
		// When targetSize is below the current size the difference is negative and nothing is
		// added.
		int sizeDiff = targetSize - focusOrder.size();
		for (int k=0; k <= sizeDiff; k++)
			focusOrder.add(null);
	}
	public synchronized void addItem(int tabIndex, Component item) {
		assureSize(tabIndex);
		// An empty slot gets a fresh one-item list.
		if (focusOrder.get(tabIndex) == null ) {
			ArrayList<Object> newList = new ArrayList<Object>();
			newList.add(item);
			focusOrder.set(tabIndex, newList);
		}
		else if (focusOrder.get(tabIndex) instanceof FocusPolicy) {
			ArrayList<Object> newList = new ArrayList<Object>();
			newList.add(item);
			// A slot holding a nested policy is not replaced: the new list is inserted at
			// tabIndex, pushing the policy and every later slot one index up.
			focusOrder.add(tabIndex, newList);
		}
		else {
			// Otherwise the slot is taken to be a component list and the item is appended, so
			// items sharing a tab index keep insertion order for the arrow keys.
			@SuppressWarnings("unchecked")
			ArrayList<Component> targetedList = (ArrayList<Component>)focusOrder.get(tabIndex);
			targetedList.add(item);
		}
	}
	public synchronized void addFocusPolicy(int tabIndex, FocusPolicy policy) {
		assureSize(tabIndex);
		// add inserts rather than replaces, so whatever held tabIndex moves one index up; with
		// size 2 and tabIndex 3, padding gives size 4, and the policy lands at index 3 with a null
		// after it.
		focusOrder.add(tabIndex, policy);
	}
	public synchronized void removeItem(Component component) {
		// Only component lists are searched, so components registered inside nested policies stay;
		// in each list only the first occurrence is removed.
		for (Object list : focusOrder){
			if (list instanceof ArrayList<?> ){
				((ArrayList<?>)list).remove(component);
			}
		}
	}
	public synchronized void removeAll() {
		focusOrder.clear();
	}
	public void removeAllAtIndex(int tabIndex) {
		// Padding first makes set legal for an index past the end; the emptied slot is skipped by
		// every search.
		assureSize(tabIndex);
		focusOrder.set(tabIndex, null);
	}	
	public void clearAllHover() {
		for (Object list : focusOrder){
			// Recurses into nested policies so that no hover flag survives anywhere below this
			// one.
			if (list instanceof FocusPolicy) {
				((FocusPolicy)list).clearAllHover();
			}
			else if (list instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<Component> componentList = (ArrayList<Component>)list;
				for (Component component : componentList) {
					component.setHover(false);
				}
			}
		}
	}
	
	@Override
	public synchronized Component keyPressed(KeyEvent e, KeyConfig keyConfig) {
		KeyConfig.MenuAction button = keyConfig.getMenuAction(e);
		boolean shiftHeld = e.isShiftDown();

		// The hover flags on the components are the only record of where focus is; getIndex turns
		// that into slot and list positions, and a component inside a nested policy maps to that
		// policy's slot with list index 0.
		Component currentHover = this.getCurrentHoveredItem();
		
		SimplePolicyIndex currentHoverIndex = this.getIndex(currentHover);
		//If is null AND is any tab create on first item
		Component candidateForHover = null;
		// With nothing hovered, any key (not only TAB) hovers the first visible item, and the
		// switch, including its default, is skipped.
		if (currentHover == null) {
			candidateForHover = getFirstItem();
		}
		else {
			//if TAB, get next non null index on simple index to show highlight
			switch (button) {
			case TAB:
				wrappedDuringTab = false;
				// When focus is inside a nested policy the TAB goes there first; if that policy
				// moved within itself it has already set the hover, so null is returned here. Only
				// when it wrapped past its end are its hovers cleared and this level moves to
				// another slot.
				if (focusOrder.get(currentHoverIndex.focusOrderIndex) instanceof FocusPolicy) {
					FocusPolicy policyAtCurrentHoverIndex = (FocusPolicy)focusOrder.get(currentHoverIndex.focusOrderIndex);
					policyAtCurrentHoverIndex.keyPressed(e, keyConfig);
					if (!policyAtCurrentHoverIndex.wrappedDuringLastTab())
						return null;
					else
						policyAtCurrentHoverIndex.clearAllHover();
				}
				if (shiftHeld) {
				// Walks backwards from the slot before the current one, wrapping, and never
				// revisits the current slot. With 4 slots and current slot 1, listMod 1 gives slot
				// 0 and listMod 2 gives (1+4-2)%4 = 3, which is above 1, so the wrap flag is set.
				tabShiftLoop:for (int listMod = 1; listMod < focusOrder.size(); listMod++) {
						Object focusIndexItem = focusOrder.get((currentHoverIndex.focusOrderIndex + focusOrder.size() - listMod) % focusOrder.size());
						if ((currentHoverIndex.focusOrderIndex + focusOrder.size() - listMod) % focusOrder.size() > currentHoverIndex.focusOrderIndex)
							wrappedDuringTab = true;
						if (focusIndexItem != null) {
							if (focusIndexItem instanceof FocusPolicy) {
								// A nested policy is entered from its end, so shift-TAB lands in
								// its last usable slot.
								Component candidate = ((FocusPolicy)focusIndexItem).getFirstShiftTabItem();
								if (candidate != null && candidate.isVisible()) {
									candidateForHover = candidate;
									break;
								}
							}
							else if (focusIndexItem instanceof ArrayList<?>) {
								@SuppressWarnings("unchecked")
								ArrayList<Component> internalList = (ArrayList<Component>)focusIndexItem;
								// Within a plain list the scan starts at its first item even when
								// moving backwards.
								for (int internalListIndex = 0; internalListIndex < internalList.size(); internalListIndex++) {
									if (internalList.get(internalListIndex) != null && internalList.get(internalListIndex).isVisible()) {
										candidateForHover = internalList.get(internalListIndex);
										break tabShiftLoop;
									}
								}
							}
						}
					}
				}
				else {
				// Forward counterpart: with 4 slots and current slot 2, listMod 2 gives (2+2)%4 =
				// 0, below 2, so a wrap is recorded. The plain break below also leaves this
				// labelled loop, since it sits directly inside it.
				tabLoop:for (int listMod = 1; listMod < focusOrder.size(); listMod++) {
						Object focusIndexItem = focusOrder.get((currentHoverIndex.focusOrderIndex + listMod) % focusOrder.size());
						if ((currentHoverIndex.focusOrderIndex + listMod) % focusOrder.size() < currentHoverIndex.focusOrderIndex)
							wrappedDuringTab = true;
						if (focusIndexItem != null) {
							if (focusIndexItem instanceof FocusPolicy) {
								Component candidate = ((FocusPolicy)focusIndexItem).getFirstItem();
								if (candidate != null && candidate.isVisible()) {
									candidateForHover = candidate;
									break;
								}
							}
							else if (focusIndexItem instanceof ArrayList<?>) {
								@SuppressWarnings("unchecked")
								ArrayList<Component> internalList = (ArrayList<Component>)focusIndexItem;
								for (int internalListIndex = 0; internalListIndex < internalList.size(); internalListIndex++) {
									if (internalList.get(internalListIndex) != null && internalList.get(internalListIndex).isVisible()) {
										candidateForHover = internalList.get(internalListIndex);
										break tabLoop;
									}
								}
							}
						}
					}
				}
				// Finding nothing visible in any other slot also counts as a wrap, so an enclosing
				// policy moves past this one.
				if (candidateForHover == null)
					wrappedDuringTab = true;
			break;
			//if directional keys, move within the list at the current focus order index
			case LEFT: //move back on list, wrapping around
			case UP:
				Object internalObject = focusOrder.get(currentHoverIndex.focusOrderIndex);
				// Arrow keys in a nested policy's slot are passed down; that policy sets its own
				// hover, and null is returned here.
				if (internalObject instanceof FocusPolicy) {
					((FocusPolicy)internalObject).keyPressed(e, keyConfig);
					break;
				}
				else if (internalObject instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
						ArrayList<Component> internalList = (ArrayList<Component>)internalObject;
					// Steps back from the current item with wrapping: with 3 items at index 0, mod
					// 1 picks (0+3-1)%3 = 2. The current item is never rechecked, so a one-item
					// list yields no candidate and the hover stays.
					for (int internalIndexMod = 1; internalIndexMod < internalList.size(); internalIndexMod++) {
						Component internalListItem = internalList.get((currentHoverIndex.internalListIndex + internalList.size() - internalIndexMod) % internalList.size());
						if (internalListItem != null && internalListItem.isVisible()) {
							candidateForHover = internalListItem;
							break;
						}
					}
				}
				break;
			case RIGHT: //Move forwards on list, wrapping around
			case DOWN:
				internalObject = focusOrder.get(currentHoverIndex.focusOrderIndex);
				if (internalObject instanceof FocusPolicy) {
					((FocusPolicy)internalObject).keyPressed(e, keyConfig);
					break;
				}
				else if (internalObject instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<Component> internalList = (ArrayList<Component>)internalObject;
					for (int internalIndexMod = 1; internalIndexMod < internalList.size(); internalIndexMod++) {
						// Same walk forwards: with 3 items at index 2, mod 1 picks (2+1)%3 = 0.
						Component internalListItem = internalList.get((currentHoverIndex.internalListIndex + internalIndexMod) % internalList.size());
						if (internalListItem != null && internalListItem.isVisible()) {
							candidateForHover = internalListItem;
							break;
						}
					}
				}
				break;
			// Other actions leave the hover untouched and report the current item.
			default:
				return currentHover;
			}
		}
	
		// The old hover is cleared only when a replacement exists, so a failed move never leaves
		// nothing hovered.
		if (candidateForHover != null) {
			if (currentHover != null) {
				currentHover.setHover(false);
			}
			candidateForHover.setHover(true);
		}
		
		// Null means nothing changed at this level or a nested policy handled the key.
		return candidateForHover; 
		
	}
	public boolean contains(Component findMe) {
		for (int focusOrderIndex = 0; focusOrderIndex < focusOrder.size(); focusOrderIndex++) {
			if (focusOrder.get(focusOrderIndex) != null) {
				if (focusOrder.get(focusOrderIndex) instanceof FocusPolicy) {
					// Nested policies are searched recursively; in lists a null findMe never
					// matches.
					if (((FocusPolicy)focusOrder.get(focusOrderIndex)).contains(findMe))
						return true;
				}
				else if (focusOrder.get(focusOrderIndex) instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<Component> internalList = (ArrayList<Component>)focusOrder.get(focusOrderIndex);					
					for (int internalListIndex = 0; internalListIndex < internalList.size(); internalListIndex++) {
						Component candidateComponent = internalList.get(internalListIndex);
						if (findMe != null && findMe.equals(candidateComponent))
							return true;
					}
				}
			}
		}
		return false;
	}
	public synchronized SimplePolicyIndex getIndex(Component findMe) {
		for (int focusOrderIndex = 0; focusOrderIndex < focusOrder.size(); focusOrderIndex++) {
			if (focusOrder.get(focusOrderIndex) != null) {
				if (focusOrder.get(focusOrderIndex) instanceof FocusPolicy) {
					// Position inside a nested policy is left to that policy, so only its slot is
					// recorded and the list index is 0.
					if (((FocusPolicy)focusOrder.get(focusOrderIndex)).contains(findMe))
						return new SimplePolicyIndex(focusOrderIndex, 0);
				}
				else if (focusOrder.get(focusOrderIndex) instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<Component> internalList = (ArrayList<Component>)focusOrder.get(focusOrderIndex);					
					for (int internalListIndex = 0; internalListIndex < internalList.size(); internalListIndex++) {
						Component candidateComponent = internalList.get(internalListIndex);
						if (findMe != null && findMe.equals(candidateComponent))
							return new SimplePolicyIndex(focusOrderIndex, internalListIndex);
					}
				}
			}
		}
		return null;
	}
	public synchronized Component getCurrentHoveredItem() {
		for (int focusOrderIndex = 0; focusOrderIndex < focusOrder.size(); focusOrderIndex++) {
			if (focusOrder.get(focusOrderIndex) != null) {
				if (focusOrder.get(focusOrderIndex) instanceof FocusPolicy) {
					// Slots are checked in tab order, so if several components are hovered, the
					// earliest one wins.
					Component candidateComponent = ((FocusPolicy)focusOrder.get(focusOrderIndex)).getCurrentHoveredItem();
					if (candidateComponent != null && candidateComponent.hasHover())
						return candidateComponent;
				}
				else if (focusOrder.get(focusOrderIndex) instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<Component> internalList = (ArrayList<Component>)focusOrder.get(focusOrderIndex);					
					for (int internalListIndex = 0; internalListIndex < internalList.size(); internalListIndex++) {
						Component candidateComponent = internalList.get(internalListIndex);
						if (candidateComponent != null && candidateComponent.hasHover())
							return candidateComponent;
					}
				}
			}
		}
		return null;
	}

	@Override
	public synchronized Component getFirstItem() {
		for (int focusOrderIndex = 0; focusOrderIndex < focusOrder.size(); focusOrderIndex++) {
			if (focusOrder.get(focusOrderIndex) != null) {
				if (focusOrder.get(focusOrderIndex) instanceof FocusPolicy) {
					Component candidateComponent = ((FocusPolicy)focusOrder.get(focusOrderIndex)).getFirstItem();
					// The nested result is checked for visibility again before it is returned.
					if (candidateComponent != null && candidateComponent.isVisible())
						return candidateComponent;
				}
				else if (focusOrder.get(focusOrderIndex) instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<Component> internalList = (ArrayList<Component>)focusOrder.get(focusOrderIndex);					
					for (int internalListIndex = 0; internalListIndex < internalList.size(); internalListIndex++) {
						Component candidateComponent = internalList.get(internalListIndex);
						if (candidateComponent != null && candidateComponent.isVisible())
							return candidateComponent;
					}
				}
			}
		}
		return null;
	}

	@Override
	public synchronized Component getFirstShiftTabItem() {
		// Slots are scanned from last to first but each list from first to last, so the result is
		// the first visible item of the last slot that has one.
		for (int focusOrderIndex = focusOrder.size() - 1; focusOrderIndex >= 0 ; focusOrderIndex--) {
			if (focusOrder.get(focusOrderIndex) != null) {
				if (focusOrder.get(focusOrderIndex) instanceof FocusPolicy) {
					Component candidateComponent = ((FocusPolicy)focusOrder.get(focusOrderIndex)).getFirstShiftTabItem();
					if (candidateComponent != null && candidateComponent.isVisible())
						return candidateComponent;
				}
				else if (focusOrder.get(focusOrderIndex) instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<Component> internalList = (ArrayList<Component>)focusOrder.get(focusOrderIndex);					
					for (int internalListIndex = 0; internalListIndex < internalList.size(); internalListIndex++) {
						Component candidateComponent = internalList.get(internalListIndex);
						if (candidateComponent != null && candidateComponent.isVisible())
							return candidateComponent;
					}
				}
			}
		}
		return null;
	}
}
