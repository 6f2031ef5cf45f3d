package app.lobby;

/**
 * The shadow of one edge or corner of a shape path (a straight edge or an arc).
 */
public abstract class ShadowOperation extends PainterEffect {
}
