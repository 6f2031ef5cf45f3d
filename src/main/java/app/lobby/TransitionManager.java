/*
 * Starts a view transition on a scene root. beginTransition cancels whatever the current thread
 * still runs on that root and starts a clone of the requested or default transition. It then
 * registers a TransitionStarter as attach-state and pre-draw listener. The static sceneRoots list
 * stops a second begin on a root already in it, and running transitions are tracked per thread in
 * a weakly held map.
 */
package app.lobby;

import android.view.ViewGroup;

import com.obnevio.chesslobby.online.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TransitionManager {
   public static final TransitionGroup defaultTransition;
   public static final ThreadLocal runningByThread;
   public static final ArrayList sceneRoots;
   
   static {
      // The default plays Fade(2), ChangeBounds and Fade(1) as one group; of the two ordering
      // assignments, the later false is the one that stays.
      TransitionGroup set = new TransitionGroup();
      set.transitions = new ArrayList<>();
      set.ordering = true;
      set.started = false;
      set.mode = 0;
      set.ordering = false;
      set.addTransition(new Fade(2));
      set.addTransition(new ChangeBounds());
      set.addTransition(new Fade(1));
      defaultTransition = set;
      runningByThread = new ThreadLocal<>();
      sceneRoots = new ArrayList<>();
   }
   
   public static void beginTransition(ViewGroup sceneRoot, TaskScheduler transition) {
      ArrayList roots = sceneRoots;
      // Roots not yet laid out are ignored, as are roots already in the list.
      if(!roots.contains(sceneRoot) && sceneRoot.isLaidOut()) {
         roots.add(sceneRoot);
         // Cloning leaves the shared default and the caller's instance untouched when the copy is
         // started.
         TaskScheduler copy = (transition == null ? defaultTransition : transition).clone();
         ArrayList running = (ArrayList)getRunningTransitions().getOrDefault(sceneRoot, null);
         if(running != null && running.size() > 0) {
            for(TaskScheduler current : (ArrayList<TaskScheduler>)running) {
               current.cancel(sceneRoot);
            }
         }

         copy.begin(sceneRoot, true);
         if(sceneRoot.getTag(R.id.transition_current_scene) != null) {
            throw new ClassCastException();
         }

         sceneRoot.setTag(R.id.transition_current_scene, (Object)null);
         // The starter keeps the copy and the root, and is registered for the root's attach-state
         // and pre-draw events.
         TransitionStarter starter = new TransitionStarter();
         starter.transition = copy;
         starter.sceneRoot = sceneRoot;
         sceneRoot.addOnAttachStateChangeListener(starter);
         sceneRoot.getViewTreeObserver().addOnPreDrawListener(starter);
      }
   }
   
   public static ArrayMap2 getRunningTransitions() {
      ThreadLocal threadLocal = runningByThread;
      // The map is held only through a WeakReference, so it can be collected; an absent or cleared
      // reference yields a fresh empty map that is stored for this thread.
      Reference reference = (WeakReference)threadLocal.get();
      if(reference != null) {
         ArrayMap2 map = (ArrayMap2)reference.get();
         if(map != null) {
            return map;
         }
      }

      ArrayMap2 map = new ArrayMap2();
      threadLocal.set(new WeakReference<>(map));
      return map;
   }
}
