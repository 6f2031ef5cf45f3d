/*
 * Plays several unrelated roles, chosen by kind and by which constructor built the object. The
 * Context constructor loads a JSON style table from assets, and getPoint then queries it. iterator
 * wraps an Iterable and map converts numbers to int. accept builds and sends binder parcels for
 * kinds 7 and 8 and for every other kind. The value field holds whatever the active role needs:
 * the parsed JSONObject, an Iterable, or a request parcelable. Checked exceptions pass through
 * rethrow unchanged, so no method has to declare them.
 */
package app.lobby;

import android.content.Context;
import android.graphics.PointF;
import android.os.Parcel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardStyleTable implements IterableSource, ClientCall {

    // Selects which behaviour this instance carries out.
    public final int kind;

    /**
     * Each method casts value without checking it, so calling a method meant for a different role
     * throws ClassCastException.
     */
    public Object value;

    public CardStyleTable(int i) {
        this.kind = i;
    }

    public CardStyleTable(int i, Object obj) {
        this.kind = i;
        this.value = obj;
    }

    /**
     * Only the request and kind are kept; kind picks the accept branch that serializes the
     * request.
     */
    public CardStyleTable(ApiClient client, RequestParcel request, int i) {
        this.kind = i;
        this.value = request;
    }

    /**
     * Reads the whole asset as UTF-8 and parses it. A missing asset or malformed JSON propagates
     * as the original exception.
     */
    public CardStyleTable(Context context) {
        try {
            this.kind = 2;
            InputStream open = context.getAssets().open("wordcards/table-style.json");
            ContentUtil.checkNotNullExpression(open, "open(...)");
            Charset charset = TextCharsets.utf8;
            InputStreamReader inputStreamReader = new InputStreamReader(open, charset);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            String readAll;
            try {
                // If reading fails, the finally still closes the reader before the original error
                // is rethrown.
                readAll = DragHelper.readAll(bufferedReader);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    ContentUtil.closeWithSuppressed(bufferedReader, e);
                }
            }
            // On success the reader is closed with no pending error, before the text is parsed.
            ContentUtil.closeWithSuppressed(bufferedReader, null);
            this.value = new JSONObject(readAll);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public Iterator iterator() {
        // Only valid when value was set to an Iterable.
        return ((Iterable) this.value).iterator();
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // The first argument is the connected client and the second completes the caller's task.
        try {
            switch (this.kind) {
                case 7:
                    {
                        com.google.android.gms.common.internal.a client = (RemoteClient) obj;
                        TaskCompleter sink = (TaskCompleter) obj2;
                        BaseServiceProxy proxy = (ServiceProxy) client.q();
                        Parcel parcel = Parcel.obtain();
                        parcel.writeInterfaceToken(proxy.descriptor);
                        int marker = ParcelHelper.marker;
                        ServiceRequest request = (ServiceRequest) this.value;
                        // Writes a presence flag before the parcelable: 0 for a null request, or 1
                        // followed by the request's fields.
                        if (request == null) {
                            parcel.writeInt(0);
                        } else {
                            parcel.writeInt(1);
                            request.writeToParcel(parcel, 0);
                        }
                        // One-way call; the result is reported right after sending.
                        try {
                            proxy.remote.transact(1, parcel, null, 1);
                        } finally {
                            // Recycling in finally returns the parcel to the pool even if transact
                            // throws.
                            parcel.recycle();
                        }
                        sink.setResult(null);
                        return;
                    }
                case 8:
                    {
                        com.google.android.gms.common.internal.a client = (BlockstoreClient) obj;
                        TaskCompleter sink = (TaskCompleter) obj2;
                        // The callback binder written into the parcel completes sink once the
                        // remote side replies, so this branch never sets a result itself.
                        StoreBytesCallback callback = new StoreBytesCallback(sink);
                        BinderProxy proxy = (BinderProxy) client.q();
                        Parcel parcel = Parcel.obtain();
                        parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IBlockstoreService");
                        int marker = ParcelHelper.marker;
                        parcel.writeStrongBinder(callback);
                        PayloadParcel request = (PayloadParcel) this.value;
                        // The flag is always 1 here, so value must hold a request before accept is
                        // called.
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                        proxy.transactChecked(parcel, 10);
                        return;
                    }
                default:
                    {
                        com.google.android.gms.common.internal.a client = (BlockstoreClient) obj;
                        TaskCompleter sink = (TaskCompleter) obj2;
                        BytesCallback callback = new BytesCallback(sink, 0);
                        BinderProxy proxy = (BinderProxy) client.q();
                        Parcel parcel = Parcel.obtain();
                        parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IBlockstoreService");
                        int marker = ParcelHelper.marker;
                        parcel.writeStrongBinder(callback);
                        // Same layout as the branch above, except that a null request is allowed
                        // and encoded as a 0 flag.
                        KeysRequest request = (KeysRequest) this.value;
                        if (request == null) {
                            parcel.writeInt(0);
                        } else {
                            parcel.writeInt(1);
                            request.writeToParcel(parcel, 0);
                        }
                        proxy.transactChecked(parcel, 12);
                        return;
                    }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public Object map(Object obj) {
        // Narrows any Number to int and boxes it. A Double 3.9 becomes 3, and a Long outside the
        // int range wraps.
        return ((Number) obj).intValue();
    }

    /**
     * The key must map to an array whose first two entries are x and y. For example, [12.5, 40]
     * gives PointF(12.5, 40.0). A missing key or a short array throws JSONException, which is
     * rethrown unchecked.
     */
    public PointF getPoint(String str) {
        try {
            JSONArray jSONArray = ((JSONObject) this.value).getJSONArray(str);
            return new PointF((float) jSONArray.getDouble(0), (float) jSONArray.getDouble(1));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
