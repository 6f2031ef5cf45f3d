/*
 * Maps a club id to that club's number by scanning the owner's clubs in order and taking the first
 * entry whose id equals the input, giving null when none matches. The kind field is stored, but
 * every kind takes the same path, so the result does not depend on it.
 */
package app.lobby;

import java.util.Iterator;

public final class ItemLookup implements Transformer2 {
    public final int kind;
    public final ClubRoomManager owner;

    public ItemLookup(ClubRoomManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object transform(Object input) {
        switch (this.kind) {
            case 0: {
                ClubRoomManager manager = this.owner;
                // The input must be a String; any other type fails the cast before the lookup
                // starts.
                String id = (String) input;
                GameUtils.checkParameterNotNull(id, "id");
                // The clubs field is read on each call, so later changes to it are seen, and the
                // cost grows linearly with its size.
                Iterator clubs = ((Iterable) manager.clubs).iterator();

                Object match;
                while (true) {
                    if (clubs.hasNext()) {
                        Object candidate = clubs.next();
                        if (!GameUtils.valuesEqual(((ClubEntryItem) candidate).id, id)) {
                            continue;
                        }

                        match = candidate;
                        break;
                    }

                    match = null;
                    break;
                }

                ClubEntryItem item = (ClubEntryItem) match;
                String number;
                // A found club whose number is null gives the same null as no match at all.
                if (item != null) {
                    number = item.number;
                } else {
                    number = null;
                }

                return number;
            }

        }

        ClubRoomManager manager = this.owner;
        String id = (String) input;
        GameUtils.checkParameterNotNull(id, "id");
        Iterator clubs = ((Iterable) manager.clubs).iterator();

        Object match;
        while (true) {
            if (clubs.hasNext()) {
                Object candidate = clubs.next();
                if (!GameUtils.valuesEqual(((ClubEntryItem) candidate).id, id)) {
                    continue;
                }

                match = candidate;
                break;
            }

            match = null;
            break;
        }

        ClubEntryItem item = (ClubEntryItem) match;
        String number;
        if (item != null) {
            number = item.number;
        } else {
            number = null;
        }

        return number;
    }
}
