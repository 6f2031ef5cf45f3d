/*
 * Immutable record of one member's identity, agent flag, parent, beans, rate, revision and edit
 * permission, with equality and hashing over all eight fields.
 */
package app.lobby;

public final class Member2 {
	
	public final String parent;
	public final String beans;
	public final String memberId;
	public final String memberName;
	public final int rate;
	public final int revision;
	public final boolean agent;
	public final boolean canEdit;
	
	public Member2(String memberId, String memberName, boolean agent, String parent, String beans, int rate, int revision, boolean canEdit) {
		this.memberId = memberId;
		this.memberName = memberName;
		this.agent = agent;
		this.parent = parent;
		this.beans = beans;
		this.rate = rate;
		this.revision = revision;
		this.canEdit = canEdit;
	}
		
	/**
	 * Checks id, name, agent, parent, beans, rate, revision and canEdit in that order, returning
	 * false at the first mismatch; string fields go through GameUtils.valuesEqual and the rest use
	 * ==.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		else if (!(other instanceof Member2)) {
			return false;
		}
		else {
			Member2 u = (Member2) other;
			if (!GameUtils.valuesEqual(memberId, u.memberId)) {
				return false;
			}
			else if (!GameUtils.valuesEqual(memberName, u.memberName)) {
				return false;
			}
			else if (agent != u.agent) {
				return false;
			}
			else if (!GameUtils.valuesEqual(parent, u.parent)) {
				return false;
			} 
			else if (!GameUtils.valuesEqual(beans, u.beans)) {
				return false;
			}
			else if (rate != u.rate) {
				return false;
			}
			else if (revision != u.revision) {
				return false;
			}
			else {
				return canEdit == u.canEdit;
			}
		}
	}
	
	/**
	 * Folds fields innermost-first: memberId times 31, then name, agent, parent, beans, rate and
	 * revision through the StringUtils mixers, and finally adds canEdit's hash. Calling it
	 * requires memberId to be non-null, which the constructor does not check.
	 */
	@Override
	public final int hashCode() {
		return StringUtils.mixInt(revision, StringUtils.mixInt(rate, StringUtils.mixString(beans, StringUtils.mixString(parent, StringUtils.mixBoolean(StringUtils.mixString(memberName, memberId.hashCode() * 31, 31), 31, agent), 31), 31), 31), 31) + Boolean.hashCode(canEdit);
	}
	
	@Override
	public final String toString() {
		return "Member(id=" + memberId + ", name=" + memberName + ", agent=" + agent + ", parent=" + parent + ", beans=" + beans + ", rate=" + rate + ", revision=" + revision + ", canEdit=" + canEdit + ")";
	}
}
