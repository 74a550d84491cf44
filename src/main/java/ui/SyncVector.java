/*
 * Vector subclass that overrides six element methods as synchronized and final, each one
 * delegating straight to the Vector implementation. Every other Vector method is inherited
 * unchanged.
 */
package ui;

import java.util.Vector;

public final class SyncVector extends Vector
{
	public SyncVector()
	{
		super();
	}

	final public synchronized void addElement(final Object obj)
	{
		super.addElement(obj);
	}

	final public synchronized Object elementAt(final int index)
	{
		return super.elementAt(index);
	}

	final public synchronized void insertElementAt(final Object obj, final int index)
	{
		super.insertElementAt(obj, index);
	}

	final public synchronized void removeAllElements()
	{
		super.removeAllElements();
	}

	/**
	 * Returns whether a matching element was found; only the first match is removed.
	 */
	final public synchronized boolean removeElement(final Object obj)
	{
		return super.removeElement(obj);
	}

	final public synchronized void removeElementAt(final int index)
	{
		super.removeElementAt(index);
	}
}
