/*
 * Plain holder of chain data for one widget. The owner, priority and orientation are fixed at
 * construction. The neighbouring targets, flags, cached size, bias, offset and dependents are
 * public mutable fields, left at their defaults until set.
 */
package app.lobby;

import java.util.ArrayList;

public final class ChainState{
public final ConstraintWidget owner;
public final int priority;
public final boolean horizontal;
public ConstraintWidget startTarget;
public ConstraintWidget endTarget;
public ConstraintWidget topTarget;
public ConstraintWidget bottomTarget;
public ConstraintWidget baselineTarget;
public ConstraintWidget centerTarget;
public boolean wrapContent;
public boolean fixed;
public boolean resolved;
public int cachedSize;
public float bias = 0f;
public boolean visible;
public int offset;
/**
 * This starts null because the constructor never creates the list.
 */
public ArrayList dependents;
public ChainState(ConstraintWidget owner, int priority, boolean horizontal){
this.owner = owner;
this.priority = priority;
this.horizontal = horizontal;
}
}
