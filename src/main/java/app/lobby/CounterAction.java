package app.lobby;

/**
 * Mode 0 starts its owner at the first transition end, then detaches. Mode 1 requires an owner
 * that is a TransitionGroup.
 */
public final class CounterAction extends StubListener {
   public TaskScheduler owner;
   public final int mode;

   public CounterAction(TaskScheduler owner) {
      super();
      this.mode = 0;
      this.owner = owner;
   }

   // the owner of this mode is assigned after construction
   public CounterAction() {
      super();
      this.mode = 1;
   }

   @Override
   public void onDisappear(TaskScheduler scheduler) {
      switch(this.mode) {
      case 1:
         TransitionGroup state = (TransitionGroup)this.owner;
         if (!state.started) {
            state.begin();
            state.started = true;
         }
      default:
      }
   }

   @Override
   public final void onTransitionEnd(TaskScheduler scheduler) {
      switch(this.mode) {
      case 0:
         this.owner.start();
         scheduler.detach(this);
         break;
      case 1:
         TransitionGroup state = (TransitionGroup)this.owner;
         // The round finishes only when the count reaches exactly zero. That also clears started,
         // so a later disappearance can begin it again.
         --state.activeCount;
         if (state.activeCount == 0) {
            state.started = false;
            state.finish();
         }

         scheduler.detach(this);
      default:
      }
   }
}
