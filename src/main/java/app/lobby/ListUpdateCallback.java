/*
 * Applies a finished load to SupportChatView. Mode 0 merges a SystemNoticeSnapshot into notices,
 * and any other mode merges a SupportSnapshot into the chat sessions. A null snapshot marks the
 * load as failed (noticesFailed) or disconnected (connected false) and leaves the loaded data in
 * place. prepend marks a page of older items, which notices add at the end and messages insert at
 * the front; otherwise the page is the newest one. Each path first clears its loading flag and
 * stops there if the view is detached.
 */
package app.lobby;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ListUpdateCallback implements Transformer2 {
   public final SupportChatView view;
   public final int mode;
   public final boolean prepend;

   public ListUpdateCallback(SupportChatView view, boolean prepend, int mode) {
      this.mode = mode;
      this.view = view;
      this.prepend = prepend;
   }

   @Override
   public final Object transform(Object value) {
      switch (this.mode) {
         case 0: {
            SystemNoticeSnapshot snapshot = (SystemNoticeSnapshot)value;
            SupportChatView chatView = this.view;
            chatView.noticesLoading = false;
            if(chatView.isAttachedToWindow()) {
               ArrayList notices = chatView.notices;
               // A copy taken before merging is compared afterwards to decide between only marking
               // notices read and a full re-render.
               List previousNotices = Lists.copyOf(notices);
               boolean hadMore = chatView.hasMoreNotices;
               boolean hadFailed = chatView.noticesFailed;
               chatView.noticesFailed = snapshot == null;
               if(snapshot != null) {
                  ArrayList items = snapshot.items;
                  boolean prepend = this.prepend;
                  boolean more = snapshot.more;
                  if(prepend) {
                     // For an older page, only notices with ids not already loaded are appended,
                     // and hasMoreNotices follows the page's more flag.
                     ArrayList knownIds = new ArrayList(IterableUtils.sizeOf(notices));

                     for(NoticeItem notice : (ArrayList<NoticeItem>)notices) {
                        knownIds.add(Long.valueOf(notice.id));
                     }

                     Set knownIdSet = Lists.toSet(knownIds);
                     ArrayList newItems = new ArrayList();

                     for(Object item : items) {
                        if(!knownIdSet.contains(((NoticeItem)item).id)) {
                           newItems.add(item);
                        }
                     }

                     notices.addAll(newItems);
                     chatView.hasMoreNotices = more;
                  } else {
                     List olderNotices;
                     // When the fresh page overlaps the loaded list, keep the loaded notices older than it.
                     overlap: {
                        // Example: loaded ids 10, 9, 8, 5 and a fresh page 12, 11, 10 overlap at
                        // 10. The loaded 9, 8 and 5 are below the page's last id and are kept, so
                        // the list becomes 12, 11, 10, 9, 8, 5.
                        Iterator itemIterator = items.iterator();

                        while(itemIterator.hasNext()) {
                           NoticeItem incoming = (NoticeItem)itemIterator.next();

                           for(NoticeItem existing : (ArrayList<NoticeItem>)notices) {
                              if(existing.id == incoming.id) {
                                 ArrayList kept = new ArrayList();
                                 olderNotices = kept;

                                 for(Object notice : notices) {
                                    NoticeItem last = (NoticeItem)Lists.lastOrNull(items);
                                    // Pages come newest first, so the loaded notices kept are those
                                    // below the page's last (oldest) id.
                                    if(((NoticeItem)notice).id < (last != null ? last.id : 0L)) {
                                       kept.add(notice);
                                    }
                                 }

                                 break overlap;
                              }
                           }
                        }

                        // With no shared id, all previously loaded notices are dropped and the
                        // fresh page replaces them.
                        olderNotices = EmptyList.INSTANCE;
                     }

                     notices.clear();
                     notices.addAll(items);
                     notices.addAll(olderNotices);
                     // hasMoreNotices is taken from the page only when nothing older was kept;
                     // with kept notices, the earlier flag stays.
                     if(olderNotices.isEmpty()) {
                        chatView.hasMoreNotices = more;
                     }
                  }

                  chatView.unreadCount = snapshot.unread;
               }

               // The tabs update for every result while the view is attached, failed ones
               // included.
               chatView.updateTabs();
               if(chatView.selectedTab == 1) {
                  // On the notice tab, an unchanged non-empty list with the same more and failed
                  // flags only marks visible notices read; any other outcome re-renders.
                  if(previousNotices.equals(notices) && hadMore == chatView.hasMoreNotices && hadFailed == chatView.noticesFailed && !notices.isEmpty()) {
                     chatView.markVisibleNoticesRead();
                  } else {
                     chatView.renderNotices();
                  }
               }
            }

            return UnitObject.INSTANCE;
         }
         default: {
            SupportSnapshot snapshot = (SupportSnapshot)value;
            SupportChatView chatView = this.view;
            chatView.historyLoading = false;
            if(chatView.isAttachedToWindow()) {
               // wasLoaded is false only for the first result; loadingSession is set true before
               // the snapshot is checked.
               boolean wasLoaded = chatView.loadingSession;
               chatView.loadingSession = true;
               chatView.connected = snapshot != null;
               if(snapshot != null) {
                  ArrayList messages = chatView.sessions;
                  boolean wasEmpty = messages.isEmpty();
                  // Replies are filtered by id against the loaded sessions, so a reply that is
                  // already present is not added twice.
                  ArrayList knownIds = new ArrayList(IterableUtils.sizeOf(messages));

                  for(Reply reply : (ArrayList<Reply>)messages) {
                     knownIds.add(Long.valueOf(reply.id));
                  }

                  Set knownIdSet = Lists.toSet(knownIds);
                  ArrayList newReplies = new ArrayList();

                  for(Object record : snapshot.records) {
                     if(!knownIdSet.contains(((Reply)record).id)) {
                        newReplies.add(record);
                     }
                  }

                  // The bottom state, scroll offset and list height are read before the list
                  // changes and are passed to ScrollRunnable2.
                  boolean atBottom = chatView.isScrolledToBottom();
                  View scroll = chatView.messageScroll;
                  int scrollY = scroll.getScrollY();
                  int listHeight = chatView.messageList.getHeight();
                  boolean prepend = this.prepend;
                  if(prepend) {
                     messages.addAll(0, newReplies);
                  } else {
                     messages.addAll(newReplies);
                  }

                  // hasMoreHistory comes only from an older page or from the page that filled an
                  // empty list; newer pages leave it alone.
                  if(prepend || wasEmpty) {
                     chatView.hasMoreHistory = snapshot.more;
                  }

                  String status = chatView.statusCode = snapshot.status;
                  boolean human = snapshot.human;
                  // A transfer counts as requested while the snapshot says human and the status is
                  // anything other than resolved.
                  chatView.transferRequested = human && !status.equals("resolved");
                  boolean firstLoad;
                  // firstLoad means a pending load now shows a human session or any message, which
                  // also hides the FAQ.
                  if(chatView.loadPending && (human || !messages.isEmpty())) {
                     firstLoad = true;
                  } else {
                     firstLoad = false;
                  }

                  chatView.loadPending = false;
                  if(firstLoad) {
                     chatView.showingFaq = false;
                  }

                  // Rendering is skipped only when an earlier result exists, nothing new arrived
                  // and firstLoad is false.
                  if(!wasLoaded || !newReplies.isEmpty() || firstLoad) {
                     // Jump to the end for a first page, when already at the bottom, or after the user's own message.
                     boolean scrollToEnd;
                     if(prepend) {
                        scrollToEnd = false;
                     } else if(wasEmpty || atBottom) {
                        scrollToEnd = true;
                     } else {
                        scrollToEnd = false;

                        for(Object reply : newReplies) {
                           if(((Reply)reply).role.equals("user")) {
                              scrollToEnd = true;
                              break;
                           }
                        }
                     }

                     // A reply with role user already forces a jump, so here every new reply is a
                     // non-user one and is counted; for example, 2 pending plus 3 new replies
                     // gives 5.
                     if(!prepend && !scrollToEnd) {
                        int pending = chatView.pendingNewMessages;
                        int unseen = 0;
                        if(!newReplies.isEmpty()) {
                           for(Reply reply : (ArrayList<Reply>)newReplies) {
                              if(!reply.role.equals("user") && ++unseen < 0) {
                                 CollectionUtilsKt.throwCountOverflow();
                                 throw null;
                              }
                           }
                        }

                        chatView.pendingNewMessages = pending + unseen;
                     }

                     if(scrollToEnd) {
                        chatView.pendingNewMessages = 0;
                     }

                     chatView.renderMessages();
                     // Posting defers the scroll until the current message handling is done, after
                     // renderMessages has changed the list.
                     scroll.post(new ScrollRunnable2(prepend, chatView, scrollY, listHeight, scrollToEnd));
                  }

                  chatView.updateNewMessageBanner();
                  // An empty page, whether or not it contained only duplicates, triggers
                  // loadMoreHistory.
                  if(newReplies.isEmpty()) {
                     chatView.loadMoreHistory();
                  }
               }

               // A failed first load still calls renderMessages, since nothing has been rendered
               // for this session yet.
               if(snapshot == null && !wasLoaded) {
                  chatView.renderMessages();
               }

               chatView.updateStatus();
               // A pending reload flag is consumed here by starting loadSessions(false).
               if(chatView.pendingReload) {
                  chatView.pendingReload = false;
                  chatView.loadSessions(false);
               }
            }

            return UnitObject.INSTANCE;
         }
      }
   }
}
