/*
 * Adapts Spine's animation state listener so that only user-defined animation events reach the
 * game. Each event is forwarded with the index of its track to the OnEventListener given at
 * construction, while the start, complete, end, dispose and interrupt notifications are ignored.
 */
package com.lanbevex.monkeyjourney.utils;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class AnimListener implements AnimationState.AnimationStateListener {

   private OnEventListener callback;

   public AnimListener(OnEventListener callback){
      this.callback = callback;
   }

   @Override
   public void start(AnimationState.TrackEntry entry) {

   }

   @Override
   public void event(AnimationState.TrackEntry entry, Event event) {
      callback.event(entry.getTrackIndex(), event);
   }

   @Override
   public void complete(AnimationState.TrackEntry entry) {

   }

   @Override
   public void end(AnimationState.TrackEntry entry) {

   }

   @Override
   public void dispose(AnimationState.TrackEntry entry) {

   }

   @Override
   public void interrupt(AnimationState.TrackEntry entry) {

   }


   public interface  OnEventListener {
      void event(int index, Event event);
   }

}
