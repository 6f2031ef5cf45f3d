/*
 * Handles a click on one of the lobby's ready or exit controls, with the mode fixed at
 * construction deciding whether the click sets or clears the ready flag. Both branches clear the
 * lobby selection and write the flag into the shared FlagState. They then swap which of the ready
 * and exit buttons is active and pass every captured view and value to GameScreen.applyReadyState,
 * which rebuilds the ready-dependent UI. The listener keeps no state of its own beyond the
 * references given to its constructor.
 */
package app.lobby;

import android.view.View;

import java.util.ArrayList;

public final class ReadyClickListener implements View.OnClickListener {
   public final GameScreen lobby;
   public final Splitter roomPanel;
   public final SymbolTextView exitButton;
   public final Splitter panel;

   public final SymbolTextView actionButton;
   public final ArrayList players;
   /**
    * Passed through unchanged to applyReadyState; a click never alters it, only readyState.value.
    */
   public final boolean ready;
   public final Member2 options;
   public final SymbolTextView leftButton;
   public final SymbolTextView rightButton;
   public final SymbolTextView readyButton;
   /**
    * Shared flag object: the click writes its value, so every other holder of the same FlagState
    * sees the change.
    */
   public final FlagState readyState;

   /**
    * Nonzero selects the branch that sets the flag; zero selects the one that clears it.
    */
   public final int mode;

   @Override
   public final void onClick(View v) {
      // Any nonzero mode marks ready, deactivating readyButton and activating exitButton, the
      // exact reverse of the else branch.
      if (this.mode != 0) {
         FlagState readyState = this.readyState;
         SymbolTextView readyButton = this.readyButton;
         SymbolTextView exitButton = this.exitButton;
         Splitter panel = this.panel;
         SymbolTextView actionButton = this.actionButton;
         SymbolTextView leftButton = this.leftButton;
         SymbolTextView rightButton = this.rightButton;
         ArrayList players = this.players;
         Splitter roomPanel = this.roomPanel;
         GameScreen lobby = this.lobby;

         lobby.clearSelection();

         // Written before applyReadyState runs, because that call also receives readyState and so
         // sees the new value.
         readyState.value = true;

         lobby.setButtonActive(readyButton, false);
         lobby.setButtonActive(exitButton, true);

         GameScreen.applyReadyState(
               panel,
               actionButton,
               this.ready,
               lobby,
               this.options,
               readyState,
               leftButton,
               rightButton,
               players,
               roomPanel
         );
      } else {
         FlagState readyState = this.readyState;
         SymbolTextView readyButton = this.readyButton;
         SymbolTextView exitButton = this.exitButton;
         Splitter panel = this.panel;
         SymbolTextView actionButton = this.actionButton;
         SymbolTextView leftButton = this.leftButton;
         SymbolTextView rightButton = this.rightButton;
         ArrayList players = this.players;
         Splitter roomPanel = this.roomPanel;
         GameScreen lobby = this.lobby;

         lobby.clearSelection();

         // Cleared before applyReadyState, mirroring the ready branch so the rebuilt UI reads the
         // updated flag.
         readyState.value = false;

         lobby.setButtonActive(readyButton, true);
         lobby.setButtonActive(exitButton, false);

         GameScreen.applyReadyState(
               panel,
               actionButton,
               this.ready,
               lobby,
               this.options,
               readyState,
               leftButton,
               rightButton,
               players,
               roomPanel
         );
      }


   }

   /**
    * Stores references only, so later changes to the players list are visible when the click
    * happens.
    */
   public ReadyClickListener(GameScreen lobby, FlagState readyState, SymbolTextView readyButton,
                             SymbolTextView exitButton, Splitter panel,
                             SymbolTextView actionButton, boolean ready,
                             Member2 options, SymbolTextView leftButton,
                             SymbolTextView rightButton, ArrayList players,
                             Splitter roomPanel, int mode) {
      this.mode = mode;
      this.lobby = lobby;
      this.readyState = readyState;
      this.readyButton = readyButton;
      this.exitButton = exitButton;
      this.panel = panel;
      this.actionButton = actionButton;
      this.ready = ready;
      this.options = options;
      this.leftButton = leftButton;
      this.rightButton = rightButton;
      this.players = players;
      this.roomPanel = roomPanel;
   }
}
