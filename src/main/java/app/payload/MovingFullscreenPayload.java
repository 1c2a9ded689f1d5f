/*
 * Records a fullscreen state transition from an old state to a new state under the key
 * movingFullscreen. equals, hashCode and toString all treat the pair of states as the value.
 */
package app.payload;

import klarna.overlay.FullscreenState;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class MovingFullscreenPayload implements Payload {
    public final FullscreenState oldState;
    public final FullscreenState newState;

    public MovingFullscreenPayload(FullscreenState oldState, FullscreenState newState) {
        this.oldState = oldState;
        this.newState = newState;
    }


    @Override
    public LinkedHashMap toMap() {
        FullscreenState state = this.oldState;
        // oldState may be null and then maps to null. newState is dereferenced directly, so a null
        // newState throws NullPointerException here.
        return MapsKt.linkedMapOf(new Pair("oldState", state != null ? state.value : null), new Pair("newState", this.newState.value));
    }

    @Override
    public String getKey() {
        return "movingFullscreen";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MovingFullscreenPayload)) {
            return false;
        }
        MovingFullscreenPayload movingFullscreenPayload = (MovingFullscreenPayload) o;
        // States are compared with != and ==, so two payloads are equal only when they hold the
        // very same state instances.
        if (this.oldState != movingFullscreenPayload.oldState) {
            return false;
        }
        return this.newState == movingFullscreenPayload.newState;
    }

    @Override
    public int hashCode() {
        FullscreenState state = this.oldState;
        FullscreenState newState = this.newState;
        // Each null state contributes 0, and oldState is weighted by 31, so swapping the old and
        // new states usually changes the hash.
        return (newState != null ? newState.hashCode() : 0) + ((state == null ? 0 : state.hashCode()) * 31);
    }

    @Override
    public String toString() {
        FullscreenState state = this.oldState;
        FullscreenState newState = this.newState;
        StringBuilder sb = new StringBuilder();
        sb.append("MovingFullscreenPayload(oldState=");
        sb.append(state);
        sb.append(", newState=");
        sb.append(newState);
        sb.append(")");
        return sb.toString();
    }
}
