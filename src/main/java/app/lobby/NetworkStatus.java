/*
 * Immutable snapshot of connection type, latency, reconnecting flag and quality, with value-style
 * equals, hashCode and toString. The constructor's flag bits replace arguments with defaults
 * before the null checks, and qualityColor maps the quality to a packed color int.
 */
package app.lobby;

public final class NetworkStatus {
    public final NetworkType connectionType;
    public final Integer latencyMilliseconds;
    public final boolean reconnecting;
    public final NetworkState quality;

    /**
     * Bit 1 forces connectionType to CHECKING, bit 4 forces reconnecting to false, and bit 8
     * derives quality from the already adjusted values. Example: flags 13 yields type CHECKING,
     * reconnecting false and quality CHECKING, since CHECKING is not UNAVAILABLE.
     */
    public NetworkStatus(NetworkType connectionType, boolean reconnecting, NetworkState quality, int flags) {
        if ((flags & 1) != 0) {
            connectionType = NetworkType.CHECKING;
        }

        if ((flags & 4) != 0) {
            reconnecting = false;
        }

        if ((flags & 8) != 0) {
            if (!reconnecting && connectionType != NetworkType.UNAVAILABLE) {
                quality = NetworkState.CHECKING;
            } else {
                quality = NetworkState.RECONNECTING;
            }
        }

        GameUtils.checkParameterNotNull(connectionType, "connectionType");
        GameUtils.checkParameterNotNull(quality, "quality");
        this.connectionType = connectionType;
        // This constructor always leaves latency null.
        this.latencyMilliseconds = null;
        this.reconnecting = reconnecting;
        this.quality = quality;
    }

    public final int qualityColor() {
        int color;
        // Ordinals 0 to 3 each map to a fixed color; any further ordinal throws ComboException.
        switch(this.quality.ordinal()) {
            case 0:
                color = -5589060;
                break;
            case 1:
                color = -12393608;
                break;
            case 2:
                color = -671418;
                break;
            case 3:
                color = -763053;
                break;
            default:
                throw new ComboException();
        }

        return color;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof NetworkStatus)) {
            return false;
        } else {
            NetworkStatus other = (NetworkStatus)object;
            if (this.connectionType != other.connectionType) {
                return false;
            } else if (!GameUtils.valuesEqual(this.latencyMilliseconds, other.latencyMilliseconds)) {
                return false;
            } else if (this.reconnecting != other.reconnecting) {
                return false;
            } else {
                return this.quality == other.quality;
            }
        }
    }

    public final int hashCode() {
        int typeHash = this.connectionType.hashCode();
        Integer latency = this.latencyMilliseconds;
        int latencyHash = latency == null ? 0 : latency.hashCode();
        // Folds the fields in declaration order with multiplier 31; a null latency contributes 0.
        return (CommonUtils.hashWithBoolean((typeHash * 31 + latencyHash) * 31, 31, this.reconnecting) + this.quality.hashCode());
    }

    public final String toString() {
        // The printed label is RunFastNetworkStatus rather than the Java class name.
        StringBuilder builder = (new StringBuilder("RunFastNetworkStatus(connectionType=")).append(this.connectionType).append(", latencyMilliseconds=").append(this.latencyMilliseconds).append(", reconnecting=");
        builder = builder.append(this.reconnecting).append(", quality=").append(this.quality).append(")");
        return builder.toString();
    }
}
