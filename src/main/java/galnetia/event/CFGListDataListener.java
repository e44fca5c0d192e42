package galnetia.event;

import java.util.EventListener;

/**
 * This listens to changes in the contents of a CFGList.
 * 
 * @see CFGListDataEvent
 * @see galnetia.CFGList
 */
public interface CFGListDataListener extends EventListener {

	/**
	 * Called when an interval is added.
	 */
	public void intervalAdded(CFGListDataEvent e);

	/**
	 * Called when an interval is removed.
	 */
	public void intervalRemoved(CFGListDataEvent e);

	/**
	 * Called when the contents of an interval are changed.
	 */
	public void contentsChanged(CFGListDataEvent e);

	/**
	 * Called when the root rule is changed.
	 */
	public void rootChanged(CFGListDataEvent e);
}
