/*
 * A task posted against a TableView that carries out one of three delayed table actions, chosen by
 * kind. Each branch compares its token with live board state, so a stale post does nothing. Kind 0
 * ends the waiting phase of a local game once seat 0 is ready. Kind 1 makes an automatic play for
 * seat 0 when trustee mode is on. Any other kind shows a team label animation for the highlighted
 * round. Kinds 0 and 1 finish by updating state and invalidating the board, while the last kind
 * schedules a redraw instead.
 */
package app.lobby;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BoardTask2 implements Runnable {
  /**
   * Selects the branch in run: 0, 1, or anything else.
   */
  public final int kind;

  public final TableView board;

  /**
   * A seat or round number captured when the task is posted. Each branch checks it against the
   * board's current value before acting.
   */
  public final int token;

  public BoardTask2(TableView paramTableView, int paramInt, int paramInt1) {
    this.kind = paramInt1;
    this.board = paramTableView;
    this.token = paramInt;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        {
          TableView boardView = this.board;
          // activeSeat must still equal the token. After a newer post replaces it, this task does
          // nothing at all, not even a refresh.
          if (!boardView.released && boardView.activeSeat == this.token) {
            GameRoom2 gameRoom2 = boardView.gameState;
            // Only a local game, where remote is null, is advanced here. Otherwise the branch just
            // refreshes the view.
            if (gameRoom2.remote == null) {
              XinhuaBombMatchState xinhuaBombMatchState = gameRoom2.state;
              if (xinhuaBombMatchState.phase == DealPhase.WAITING) {
                List readyPlayers = xinhuaBombMatchState.readyPlayers;
                // Proceeds only when seat 0's ready flag is true. The other seats are then marked
                // ready whatever their own flags say.
                if ((Boolean) readyPlayers.get(0)) {
                  // Mark every seat ready and start cutting the cards.
                  ArrayList arrayList = new ArrayList<>(4);
                  for (int i = 0; i < 4; i++) {
                    arrayList.add(Boolean.TRUE);
                  }
                  XinhuaBombMatchState xinhuaBombMatchState1 = gameRoom2.state;
                  GameUtils.checkParameterNotNull(xinhuaBombMatchState1, "$this$update");
                  // The state is replaced with a copy that carries the all-ready list and a
                  // cutting status text. startNewRound runs after this assignment so it sees the
                  // updated state.
                  gameRoom2.state = XinhuaBombMatchState.copy$default(xinhuaBombMatchState1, null, null, arrayList, null, null, null, 0, null, null, null, null, "正在切牌", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2053, 63);
                  gameRoom2.startNewRound();
                }
              }
            }
            boardView.updateState();
            boardView.invalidate();
          }
          return;
        }
      case 1:
        {
          TableView boardView = this.board;
          if (!boardView.released) {
            int autoPlaySeat = boardView.autoPlaySeat;
            // autoPlaySeat works as a generation token. A mismatch means a newer auto-play was
            // scheduled, so this one skips the play.
            if (this.token == autoPlaySeat) {
              GameRoom2 gameRoom2 = boardView.gameState;
              // Trustee mode must be on, seat 0 must be able to play now, and the game must be
              // local.
              if (gameRoom2.state.trusteeEnabled && gameRoom2.canLeadNow() && gameRoom2.remote == null && gameRoom2.canLeadNow()) {
                BombCombos bombCombos = BombCombos.INSTANCE;
                List list = (List) gameRoom2.hands.get(0);
                BombPlay leadPlay = gameRoom2.getLeadPlay();
                int playerCount = gameRoom2.playerCount;
                boolean twoPlayers = playerCount == 2;
                GameUtils.checkParameterNotNull(list, "hand");
                // All legal plays from seat 0's hand against the current lead. The two-player flag
                // is passed to the generator.
                ArrayList generatePlays = bombCombos.generatePlays(list, leadPlay, twoPlayers);
                // Group the hand by card order.
                LinkedHashMap byOrder = new LinkedHashMap<>();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                  Object bombCard = it.next();
                  Integer order = ((BombCard) bombCard).order;
                  Object group = byOrder.get(order);
                  if (group == null) {
                    group = CommonUtils.putNewList(byOrder, order);
                  }
                  ((List) group).add(bombCard);
                }
                // Keeps only the orders that hold four or more cards. Their keys become the
                // protected set used below.
                LinkedHashMap linkedHashMap = new LinkedHashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>) byOrder.entrySet()) {
                  if (((List) entry.getValue()).size() >= 4) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                  }
                }
                Set keySet = linkedHashMap.keySet();
                // Plays that are no star bomb and do not break up four or more cards of one order.
                ArrayList arrayList1 = new ArrayList<>();
                // Labelled loop: a play that uses any card from a protected order is dropped
                // entirely by continue plays. Star bomb plays are left out here in every case.
                plays:
                for (Object o : generatePlays) {
                  BombPlay play = (BombPlay) o;
                  if (!(play.type instanceof BombStars)) {
                    List cards = play.cards;
                    if (!cards.isEmpty()) {
                      Iterator it1 = cards.iterator();
                      while (it1.hasNext()) {
                        if (keySet.contains(((BombCard) it1.next()).order)) {
                          continue plays;
                        }
                      }
                    }
                    arrayList1.add(play);
                  }
                }
                ArrayList arrayList2 = new ArrayList<>();
                for (Object o : arrayList1) {
                  if (((BombPlay) o).type.equals(SingleType.INSTANCE)) {
                    arrayList2.add(o);
                  }
                }
                // minWithOrNull returns the least element under the comparator, or null for an
                // empty list. The preference runs in this order: a single from the allowed plays
                // first, then any allowed play, then the greatest star bomb play. For example,
                // with four 3s and a lone 5 in the hand, the 3s are protected, so the single 5 is
                // played.
                BombPlay bombPlay = (BombPlay) Lists.minWithOrNull(arrayList2, new OrderComparator(11, new CardSortComparator(23)));
                if (bombPlay == null) {
                  bombPlay = (BombPlay) Lists.minWithOrNull(arrayList1, new OrderComparator(12, new CardSortComparator(24)));
                  if (bombPlay == null) {
                    ArrayList arrayList3 = new ArrayList<>();
                    for (Object o : generatePlays) {
                      if (((BombPlay) o).type instanceof BombStars) {
                        arrayList3.add(o);
                      }
                    }
                    // Star bomb plays are used only when no other play qualifies. The maximum is
                    // taken under a chain of comparators that ends in a score comparator for the
                    // player count.
                    bombPlay = (BombPlay) Lists.maxWithOrNull(arrayList3, new OrderComparator(14, new OrderComparator(13, new ScoreComparator(playerCount))));
                  }
                }
                if (bombPlay != null) {
                  gameRoom2.playCardsFrom(bombPlay, 0);
                } else if (gameRoom2.canLeadNow()) {
                  XinhuaBombMatchState xinhuaBombMatchState = gameRoom2.state;
                  if (xinhuaBombMatchState.previousPlay != null) {
                    Integer integer = xinhuaBombMatchState.previousPlayer;
                    if (integer == null || integer.intValue() != 0) {
                      gameRoom2.passTurn(0);
                    }
                  }
                }
              }
            }
          }
          // Runs whatever happened above, even after the view was released.
          boardView.updateState();
          boardView.invalidate();
          return;
        }
      default:
        {
          TableView boardView = this.board;
          if (!boardView.released) {
            // highlightedSeat holds the token of the pending reveal. When it is null or a
            // different value, this post is stale.
            Integer revealToken = boardView.highlightedSeat;
            if (revealToken != null) {
              int intValue = revealToken;
              int token = this.token;
              if (intValue == token) {
                GameRoom2 gameRoom2 = boardView.gameState;
                // The round must still equal the token, no overlay may be shown, and the board
                // must not be blocked.
                if (gameRoom2.state.roundNumber == token && boardView.overlay == null && !boardView.blocked) {
                  if (boardView.attached && !boardView.released) {
                    Dialog dialog = boardView.dialog;
                    // A new animation is not stacked on top of a dialog that is already showing.
                    if ((dialog == null || !dialog.isShowing()) && gameRoom2.state.roundNumber == token) {
                      List list = Lists2.copyOf(gameRoom2.seatTeam);
                      Integer upperPlayer = gameRoom2.state.upperPlayer;
                      if (upperPlayer != null) {
                        int upper = upperPlayer;
                        // seatTeam maps each seat index to a team id. The label is shown only when
                        // exactly two distinct teams exist.
                        List uniqueTeams = Lists.toListOf(Lists.distinctOf(list));
                        if (uniqueTeams.size() == 2) {
                          Integer poisonPlayer = gameRoom2.state.poisonPlayer;
                          // With a poison player, the label is the opposing-team text if the upper
                          // player shares the poison player's team, and the dealer text otherwise.
                          // Without one, the upper player's team is compared with the first
                          // distinct team id to give the B-team or A-team text. For example, with
                          // teams [1,2,1,2], upper player 1 and no poison player: team 2 is not
                          // the first id 1, so the A-team text is used.
                          String label = poisonPlayer != null
                              ? ((Number) list.get(upper)).intValue()
                              == ((Number) list.get(poisonPlayer.intValue())).intValue()
                              ? "对方队伍" : "庄家"
                              : ((Number) list.get(upper)).intValue()
                              == ((Number) Lists.firstOf(uniqueTeams)).intValue() ? "B队"
                              : "A队";
                          int i = boardView.maxPlayers;
                          // Two-player tables pass 100 and 45 to the animator, and larger tables
                          // pass 150 and 65.
                          int j = (i == 2) ? 100 : 150;
                          int k = (i == 2) ? 45 : 65;
                          Context context = boardView.getContext();
                          GameUtils.checkNotNullExpression(context, "getContext(...)");
                          TableGraphics tableGraphics = new TableGraphics(boardView, token, 4);
                          TableAnimator tableAnimator2 = new TableAnimator(context, label, j, k, tableGraphics);
                          tableAnimator2.show();
                          // Stored so the isShowing check above blocks a second animation while
                          // this one is up.
                          boardView.dialog = tableAnimator2;
                        }
                      }
                    }
                  }
                  // Runs whenever the round, overlay and blocked checks pass, even if no dialog
                  // was created.
                  boardView.scheduleRedraw();
                  boardView.invalidate();
                }
              }
            }
          }
          return;
        }
    }
  }
}
