/*
 * Update function for XinhuaBombMatchState with two modes chosen by the constructor: type 0 stores
 * a list, and type 1 stores a BombCard, each with an index and a count. transform returns a copy
 * of the given state made through XinhuaBombMatchState.copy, with the stored values placed in
 * their argument slots.
 */
package app.lobby;

import java.util.ArrayList;

public final class StateUpdater3 implements Transformer2 {
	public final int type;
	public final int index;
	public final int count;
	public final Object payload;

	public StateUpdater3(ArrayList list, int index, int count) {
		this.type = 0;
		this.index = index;
		this.count = count;
		this.payload = list;
	}

	public StateUpdater3(BombCard bombCard, int index, int count) {
		this.type = 1;
		this.payload = bombCard;
		this.index = index;
		this.count = count;
	}

	@Override
	public final Object transform(Object it) {

		switch (this.type) {
			case 0: {
				// The argument must be a XinhuaBombMatchState; any other type throws
				// ClassCastException.
				XinhuaBombMatchState update = (XinhuaBombMatchState) it;
				GameUtils.checkNotNullParameter(update, "$this$update");
				Integer selected = this.index;
				return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, selected, this.count, (ArrayList) this.payload, null, null, -1, 48);
			}
			default: {
				XinhuaBombMatchState update = (XinhuaBombMatchState) it;
				GameUtils.checkNotNullParameter(update, "$this$update");
				Integer selected = this.index;
				// The card mode also passes a fixed status string alongside the card, the selected
				// index and the count.
				return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, 0, null, null, null, null, "切牌完成", 0, (BombCard) this.payload, selected, this.count, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -92161, 63);
			}
		}
	}
}
