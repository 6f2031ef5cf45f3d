package app.lobby;

import android.graphics.Outline;
import android.graphics.Path;

/**
 * Sets an Outline's shape from a Path.
 */
public abstract class OutlineHelper{
public static void setOutlinePath(Outline outline, Path path){
outline.setPath(path);
}}
