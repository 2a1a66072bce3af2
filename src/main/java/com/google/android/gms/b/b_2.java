/*
 * Receives messages on the given looper and handles only those carrying an Intent: registration
 * intents go into the owner's f, intents that the owner's a(...) accepts stop there, and any other
 * intent is sent as a broadcast limited to the package name from the owner's b.
 */
package com.google.android.gms.b;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class b_2 extends Handler
{
    private a_2 a;

    b_2(a_2 owner, Looper looper) {
        super(looper);
        this.a = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        Intent intent;
        // Messages that are null or carry no Intent are logged under the "GCM" tag and dropped.
        if (message == null || !(message.obj instanceof Intent)) {
            Log.w("GCM", "Dropping invalid message");
            return;
        }
        intent = (Intent)message.obj;
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            this.a.f.add(intent);
            return;
        }
        if (a_2.a(this.a, intent)) {
            return;
        }
        // Setting the package makes the broadcast reach only that package's receivers.
        intent.setPackage(this.a.b.getPackageName());
        this.a.b.sendBroadcast(intent);
    }
}
