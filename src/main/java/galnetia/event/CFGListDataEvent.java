package galnetia.event;

import java.util.EventObject;

/**
 * Tells a CFGListDataListener what changed in a CFGList.
 * 
 * @see CFGListDataListener
 * @see galnetia.CFGList
 */
public class CFGListDataEvent extends EventObject {

	/**
	 * index0 and index1 bound the affected range; a root change reports 0..0.
	 */
	private int type, index0, index1;

	/**
	 * Constructor
	 */
	public CFGListDataEvent(Object source, int type, int index0, int index1) {
		super(source);
		this.type = type;
		this.index0 = index0;
		this.index1 = index1;
	}

	/**
	 * Returns the kind of change: 1 added, 2 deleted, 0 changed, 3 root.
	 */
	public int getType() {
		return type;
	}

	public int getIndex0() {
		return index0;
	}

	public int getIndex1() {
		return index1;
	}
}
