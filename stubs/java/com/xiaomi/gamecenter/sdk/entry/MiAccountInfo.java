/*
 * Stand-in for the Xiaomi game-center SDK's signed-in account (sign-in service, not served).
 */
package com.xiaomi.gamecenter.sdk.entry;

public final class MiAccountInfo {
    public final String uid;

    public MiAccountInfo(String uid) {
        this.uid = uid;
    }
}
