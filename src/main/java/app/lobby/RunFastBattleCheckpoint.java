/*
 * Holds a saved snapshot of a run-fast card battle: room and seed, the recorded actions, a state
 * fingerprint, remaining card counts, scoring and rules settings, the starting seat and the save
 * time. withSavedAt builds a copy that differs only in that time. isValid decides whether a
 * snapshot may be used by checking the ranges of its numbers, strings and actions and how old the
 * save is against a supplied clock. equals, hashCode and toString cover every field in the same
 * order, and all fields are final.
 */
package app.lobby;

import java.util.List;

public final class RunFastBattleCheckpoint {

    /**
     * isValid accepts schemaVersion 1 to 3, turnSeconds 0 to 120, each card count 1 to 15,
     * bombScorePoints of 5, 10, 20 or 50 and openingRulesVersion 1 or 2, with further limits tied
     * to schemaVersion.
     */
    public final int schemaVersion, turnSeconds, humanCardsRemaining, opponentCardsRemaining,
            bombScorePoints, openingRulesVersion;

    public final long savedAtEpochMillis;

    /**
     * isValid requires each of these to be non-blank and at most 8192 characters long.
     */
    public final String seed, stateFingerprint, roomId;

    public final boolean trusteeEnabled, humanTurnActive;

    public final Seat2 startingPlayer;

    /**
     * The constructor stores the caller's list reference as given, and isValid allows at most 512
     * entries.
     */
    public final List<RunFastPersistedAction> actions;

    /**
     * Only roomId and seed are null-checked here; actions and stateFingerprint may be passed as
     * null, but isValid reads actions.size(), so it needs a non-null list.
     */
    public RunFastBattleCheckpoint(int schemaVersion, long savedAtEpochMillis, String roomId, String seed, int turnSeconds, boolean trusteeEnabled, boolean humanTurnActive, List<RunFastPersistedAction> actions, String stateFingerprint, int humanCardsRemaining, int opponentCardsRemaining, int bombScorePoints, int openingRulesVersion, Seat2 startingPlayer) {
        GameUtils.checkParameterNotNull(roomId, "roomId");
        GameUtils.checkParameterNotNull(seed, "seed");
        this.schemaVersion = schemaVersion;
        this.savedAtEpochMillis = savedAtEpochMillis;
        this.roomId = roomId;
        this.seed = seed;
        this.turnSeconds = turnSeconds;
        this.trusteeEnabled = trusteeEnabled;
        this.humanTurnActive = humanTurnActive;
        this.actions = actions;
        this.stateFingerprint = stateFingerprint;
        this.humanCardsRemaining = humanCardsRemaining;
        this.opponentCardsRemaining = opponentCardsRemaining;
        this.bombScorePoints = bombScorePoints;
        this.openingRulesVersion = openingRulesVersion;
        this.startingPlayer = startingPlayer;
    }

    /**
     * Copies every field from checkpoint except the save time, which is replaced; unlike the
     * constructor, it also rejects a null actions list or fingerprint. Because equals and hashCode
     * include savedAtEpochMillis, the copy equals the original only when the time is unchanged.
     */
    public static RunFastBattleCheckpoint withSavedAt(RunFastBattleCheckpoint checkpoint, long savedAtEpochMillis) {
        String roomId = checkpoint.roomId;
        GameUtils.checkParameterNotNull(roomId, "roomId");
        String seed = checkpoint.seed;
        GameUtils.checkParameterNotNull(seed, "seed");
        List<RunFastPersistedAction> actions = checkpoint.actions;
        GameUtils.checkParameterNotNull(actions, "actions");
        String stateFingerprint = checkpoint.stateFingerprint;
        GameUtils.checkParameterNotNull(stateFingerprint, "stateFingerprint");
        return new RunFastBattleCheckpoint(checkpoint.schemaVersion, savedAtEpochMillis, roomId, seed, checkpoint.turnSeconds, checkpoint.trusteeEnabled, checkpoint.humanTurnActive, actions, stateFingerprint, checkpoint.humanCardsRemaining, checkpoint.opponentCardsRemaining, checkpoint.bombScorePoints, checkpoint.openingRulesVersion, checkpoint.startingPlayer);
    }

    // Checks every field against its limits and that the checkpoint was saved within the allowed time window.
    public final boolean isValid(long nowEpochMillis) {
        // Positive when the save lies in the past and negative when savedAtEpochMillis is later
        // than nowEpochMillis.
        long elapsedMillis = nowEpochMillis - this.savedAtEpochMillis;
        boolean valid = false;
        int schema = this.schemaVersion;
        if (1 <= schema && schema < 4) {
            int bombPoints = this.bombScorePoints;
            if (Lists.listOf(new Integer[]{5, 10, 20, 50}).contains(Integer.valueOf(bombPoints))) {
                int rulesVersion = this.openingRulesVersion;
                // Ties rules to schema: schema 1 needs rulesVersion 1 and 10 bomb points, schema 2
                // needs rulesVersion 1 with any allowed bomb value, and schema 3 takes
                // rulesVersion 1 or 2. For example, schema 2 with rulesVersion 2 fails because 2
                // >= 3 and 2 == 1 are both false.
                if (1 <= rulesVersion && rulesVersion < 3 && (schema >= 3 || rulesVersion == 1) && (schema >= 2 || bombPoints == 10)) {
                    String room = this.roomId;
                    if (!StringUtils.isBlank(room) && room.length() <= 8192) {
                        String seedValue = this.seed;
                        if (!StringUtils.isBlank(seedValue) && seedValue.length() <= 8192) {
                            String fingerprint = this.stateFingerprint;
                            if (!StringUtils.isBlank(fingerprint) && fingerprint.length() <= 8192) {
                                int seconds = this.turnSeconds;
                                // Both bounds are inclusive, 0 to 120 seconds; the card counts
                                // below are likewise inclusive, 1 to 15.
                                if (seconds >= 0 && seconds < 121) {
                                    int humanCards = this.humanCardsRemaining;
                                    if (1 <= humanCards && humanCards < 16) {
                                        int opponentCards = this.opponentCardsRemaining;
                                        if (1 <= opponentCards && opponentCards < 16) {
                                            List<RunFastPersistedAction> actionList = this.actions;
                                            if (actionList.size() <= 512) {
                                                boolean actionsValid = true;
                                                // Each action needs a non-blank requestId of at most
                                                // 8192 characters, at most 15 distinct card ids that
                                                // are each non-blank and at most 8192 characters,
                                                // and a card list whose emptiness matches its kind;
                                                // the first failing action ends the loop.
                                                for (RunFastPersistedAction action : actionList) {
                                                    if (!StringUtils.isBlank(action.requestId) && action.requestId.length() <= 8192) {
                                                        List<String> cardIds = action.cardIds;
                                                        // Duplicates are found by comparing the set size
                                                        // with the list size: ["a", "a"] becomes a
                                                        // one-element set against a list of two, so the
                                                        // check fails.
                                                        if (cardIds.size() <= 15 && CollectionUtils.toSet(cardIds).size() == cardIds.size()) {
                                                            boolean cardIdsValid = true;
                                                            for (String cardId : cardIds) {
                                                                if (StringUtils.isBlank(cardId) || cardId.length() > 8192) {
                                                                    cardIdsValid = false;
                                                                    break;
                                                                }
                                                            }
                                                            if (cardIdsValid) {
                                                                // Kind ordinal 0 must carry at least one card and
                                                                // ordinal 1 must carry none; any other ordinal
                                                                // throws ComboException out of isValid instead of
                                                                // returning false.
                                                                int ordinal = action.kind.ordinal();
                                                                boolean kindMatches;
                                                                if (ordinal != 0) {
                                                                    if (ordinal != 1) {
                                                                        throw new ComboException();
                                                                    }
                                                                    kindMatches = cardIds.isEmpty();
                                                                } else {
                                                                    kindMatches = !cardIds.isEmpty();
                                                                }
                                                                if (kindMatches) {
                                                                    continue;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Reached only when a check on the current action
                                                    // failed, because a passing action continues the
                                                    // loop above.
                                                    actionsValid = false;
                                                    break;
                                                }
                                                // Accepts saves up to 300000 ms in the future and up
                                                // to 86400000 ms old, with both ends inclusive.
                                                // Saved at 1000000 and checked at 1200000 gives an
                                                // elapsed time of 200000, inside the window, while a
                                                // save 400000 ms ahead gives -400000 and fails.
                                                if (actionsValid && elapsedMillis >= -300000L && elapsedMillis <= 86400000L) {
                                                    valid = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Compares fields in constructor parameter order and stops at the first difference; strings
     * and the actions list go through GameUtils.valuesEqual, while startingPlayer is compared by
     * reference.
     */
    public final boolean equals(Object obj) {
        boolean same, sameSavedAt;

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof RunFastBattleCheckpoint)) {
            return false;
        }

        RunFastBattleCheckpoint other = (RunFastBattleCheckpoint) obj;

        if (this.schemaVersion != other.schemaVersion) {
            same = false;
        } else {
            same = true;
        }

        if (!same) {
            return false;
        }

        if (this.savedAtEpochMillis != other.savedAtEpochMillis) {
            sameSavedAt = false;
        } else {
            sameSavedAt = true;
        }

        if (!sameSavedAt) {
            return false;
        }

        boolean equals = GameUtils.valuesEqual(this.roomId, other.roomId);
        if (!equals) {
            return false;
        }

        equals = GameUtils.valuesEqual(this.seed, other.seed);
        if (!equals) {
            return false;
        }

        same = this.turnSeconds == other.turnSeconds;
        if (!same) {
            return false;
        }

        same = this.trusteeEnabled == other.trusteeEnabled;
        if (!same) {
            return false;
        }

        same = this.humanTurnActive == other.humanTurnActive;
        if (!same) {
            return false;
        }

        List<RunFastPersistedAction> ownActions = this.actions;
        List<RunFastPersistedAction> otherActions = other.actions;
        equals = GameUtils.valuesEqual(ownActions, otherActions);
        if (!equals) {
            return false;
        }

        String ownFingerprint = this.stateFingerprint;
        String otherFingerprint = other.stateFingerprint;
        equals = GameUtils.valuesEqual(ownFingerprint, otherFingerprint);
        if (!equals) {
            return false;
        }

        same = this.humanCardsRemaining == other.humanCardsRemaining;
        if (!same) {
            return false;
        }

        same = this.opponentCardsRemaining == other.opponentCardsRemaining;
        if (!same) {
            return false;
        }

        same = this.bombScorePoints == other.bombScorePoints;
        if (!same) {
            return false;
        }

        same = this.openingRulesVersion == other.openingRulesVersion;
        if (!same) {
            return false;
        }

        Seat2 seat1 = this.startingPlayer;
        Seat2 seat2 = other.startingPlayer;
        if (seat1 == seat2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts with (schemaVersion hash * 31 + savedAt hash) * 31, so schemaVersion 1 and savedAt 0
     * give (31 + 0) * 31 = 961. It then folds the remaining fields through HashMixer with
     * multiplier 31, in the order equals checks them, and finally adds startingPlayer's hash, or 0
     * when it is null.
     */
    public final int hashCode() {
        int hash = Integer.hashCode(this.schemaVersion) * 31, result;

        hash = (Long.hashCode(this.savedAtEpochMillis) + hash) * 31;

        hash = HashMixer.mixString(this.roomId, hash, 31);

        hash = HashMixer.mixString(this.seed, hash, 31);

        // Folds turnSeconds, trusteeEnabled, humanTurnActive and actions in that order, innermost
        // call first.
        hash = HashMixer.mixObject(HashMixer.mixBoolean(HashMixer.mixBoolean(HashMixer.mixInt(this.turnSeconds, hash, 31), 31, this.trusteeEnabled), 31, this.humanTurnActive), 31, this.actions);

        hash = HashMixer.mixString(this.stateFingerprint, hash, 31);

        hash = HashMixer.mixInt(this.humanCardsRemaining, hash, 31);

        result = HashMixer.mixInt(this.opponentCardsRemaining, hash, 31);

        hash = HashMixer.mixInt(this.bombScorePoints, result, 31);

        result = HashMixer.mixInt(this.openingRulesVersion, hash, 31);

        Seat2 seat = this.startingPlayer;

        return  result + (seat == null ? 0 : seat.hashCode());
    }

    /**
     * Names every field in constructor order; actions and startingPlayer are rendered by their own
     * toString.
     */
    @Override
    public final String toString() {
        int schemaVersion = this.schemaVersion;
        long savedAtEpochMillis = this.savedAtEpochMillis;
        String roomId = this.roomId;
        String seed = this.seed;
        int turnSeconds = this.turnSeconds;
        boolean trusteeEnabled = this.trusteeEnabled;
        boolean humanTurnActive = this.humanTurnActive;
        List<RunFastPersistedAction> actions = this.actions;
        String stateFingerprint = this.stateFingerprint;
        int humanCardsRemaining = this.humanCardsRemaining;
        int opponentCardsRemaining = this.opponentCardsRemaining;
        int bombScorePoints = this.bombScorePoints;
        int openingRulesVersion = this.openingRulesVersion;
        Seat2 seat = this.startingPlayer;
        StringBuilder sb = new StringBuilder();
        sb.append("RunFastBattleCheckpoint(schemaVersion=");
        sb.append(schemaVersion);
        sb.append(", savedAtEpochMillis=");
        sb.append(savedAtEpochMillis);
        sb.append(", roomId=");
        sb.append(roomId);
        sb.append(", seed=");
        sb.append(seed);
        sb.append(", turnSeconds=");
        sb.append(turnSeconds);
        sb.append(", trusteeEnabled=");
        sb.append(trusteeEnabled);
        sb.append(", humanTurnActive=");
        sb.append(humanTurnActive);
        sb.append(", actions=");
        sb.append(actions);
        sb.append(", stateFingerprint=");
        sb.append(stateFingerprint);
        sb.append(", humanCardsRemaining=");
        sb.append(humanCardsRemaining);
        sb.append(", opponentCardsRemaining=");
        sb.append(opponentCardsRemaining);
        sb.append(", bombScorePoints=");
        sb.append(bombScorePoints);
        sb.append(", openingRulesVersion=");
        sb.append(openingRulesVersion);
        sb.append(", startingPlayer=");
        sb.append(seat);
        sb.append(")");
        return sb.toString();
    }
}
