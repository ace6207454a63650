package jd.cdyjy.jimcore.core.push;

import android.content.Context;
import android.os.IBinder;

/**
 * The core service as its binder (BinderProxyService) sees it.
 */
public interface IBinderServiceEvent {

    /** A screen process that registered with the binder died. */
    void onClientDied();

    Context context();

    IBinder asBinder();

    /** Releases everything the service holds. */
    void destroy();
}
