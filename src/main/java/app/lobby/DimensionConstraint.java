/*
 * Resolution node for a guideline widget. measure links the node's start anchor to the layout's
 * start or end anchor on the axis chosen by orientation. It also makes that start anchor a source
 * for the container's own start and end anchors. accept turns a source value into a position using
 * the guideline percentage. layoutChildren copies the resolved value into resolvedX or resolvedY.
 * measure must run before accept, because accept reads the first source.
 */
package app.lobby;

public final class DimensionConstraint extends LayoutNode{
public DimensionConstraint(ConstraintWidget widget){
super(widget);
}
@Override
public final void accept(Acceptor acceptor){
ResolutionAnchor a = startAnchor;
// The node waits until the anchor is ready and does nothing once it is finalized.
if(!a.ready) return;
if(a.finalized){
return;
}
ResolutionAnchor r = (ResolutionAnchor)a.sources.get(0);
Guideline2 g = (Guideline2)this.container;
// The product is rounded half up. A source value of 402 with percent 0.25 gives 100.5 + 0.5, so
// the result is 101.
int v = (int)(0.5f+r.value*g.guidelinePercent);
this.startAnchor.resolve(v);
}
@Override
public final void measure(){
ConstraintWidget container = this.container;
Guideline2 g = (Guideline2)container;
int begin = g.guidelineBegin;
int end = g.guidelineEnd;
int orientation = g.orientation;
ResolutionAnchor a = startAnchor;
// Orientation 1 works on the horizontal axis, and any other value works on the vertical one. A
// value of -1 means begin or end is unset.
if(orientation == 1){
if(begin != -1){
a.sources.add(container.layout.horizontal.start);
container.layout.horizontal.start.dependents.add(a);
a.offset = begin;
}else if(end != -1){
a.sources.add(container.layout.horizontal.end);
container.layout.horizontal.end.dependents.add(a);
// The end distance is stored as a negative offset from the layout's end. For example, end 40 gives
// offset -40.
a.offset = -end;
}else{
// With neither begin nor end set, the anchor follows the layout end and is flagged useDefault,
// keeping offset 0.
a.useDefault = true;
a.sources.add(container.layout.horizontal.end);
container.layout.horizontal.end.dependents.add(a);
}
addTarget(container.horizontal.start);
addTarget(container.horizontal.end);
}else{
if(begin != -1){
a.sources.add(container.layout.vertical.start);
container.layout.vertical.start.dependents.add(a);
a.offset = begin;
}else if(end != -1){
a.sources.add(container.layout.vertical.end);
container.layout.vertical.end.dependents.add(a);
a.offset = -end;
}else{
a.useDefault = true;
a.sources.add(container.layout.vertical.end);
container.layout.vertical.end.dependents.add(a);
}
addTarget(container.vertical.start);
addTarget(container.vertical.end);
}
}
@Override
public final void layoutChildren(){
ConstraintWidget container = this.container;
int orientation = ((Guideline2)container).orientation;
ResolutionAnchor a = startAnchor;
if(orientation == 1){
// The value lands in resolvedX for orientation 1 and in resolvedY otherwise.
container.resolvedX = a.value;
}else{
container.resolvedY = a.value;
}
}
@Override
public final void resetState(){
startAnchor.reset();
}
@Override
public final boolean isComplete(){
// This always reports incomplete.
return false;
}
/**
 * Adds a two-way link: the start anchor lists a as a dependent, and a lists the start anchor as a
 * source.
 */
public final void addTarget(ResolutionAnchor a){
ResolutionAnchor a0 = startAnchor;
a0.dependents.add(a);
a.sources.add(a0);
}
}
