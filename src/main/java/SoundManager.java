import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Holds the game's players in load order, so a sound's index is its place in that order. A load
 * that fails still takes its index, and playing that index throws MediaException.
 */
public final class SoundManager {
   private Vector players = new Vector();
   private int volume;

   /**
    * Players made later start at the given volume, 0 to 100.
    */
   public SoundManager(int volume) {
      this.volume = volume;
   }

   /**
    * Loads a sound from its source and MIME type.
    */
   public final void load(MediaSource source) throws MediaException {
      Player player = null;
      try {
         InputStream stream = source.openStream();
         if (stream != null) {
            player = Manager.createPlayer(stream, source.getMimeType());
         }
      } catch (IOException e) {
      }
      add(player, source.getMimeType());
   }

   /**
    * Loads a tone sequence (VERSION, TEMPO, then note/duration pairs) for the tone device.
    */
   public final void load(byte[] sequence) throws MediaException {
      Player player = null;
      try {
         player = Manager.createPlayer(Manager.TONE_DEVICE_LOCATOR);
      } catch (IOException e) {
      }
      add(player, Manager.TONE_DEVICE_LOCATOR);
      ((ToneControl) player.getControl("ToneControl")).setSequence(sequence);
   }

   private void add(Player player, String type) throws MediaException {
      players.addElement(player);
      if (player == null) {
         throw new MediaException("No player for " + type);
      }
      player.realize();
      applyVolume(player);
   }

   /**
    * Sets the volume of every loaded player and of those loaded later.
    */
   public final void setVolume(int volume) {
      this.volume = volume;
      for (int i = 0; i < players.size(); i++) {
         Player player = (Player) players.elementAt(i);
         if (player != null) {
            applyVolume(player);
         }
      }
   }

   private void applyVolume(Player player) {
      VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
      if (control != null) {
         control.setLevel(volume);
      }
   }

   /**
    * Plays the sound at index once, from its start; the game only asks for "NORMAL".
    */
   public final void play(int index, String mode) throws MediaException {
      Player player = index < players.size() ? (Player) players.elementAt(index) : null;
      if (player == null) {
         throw new MediaException("No sound at " + index);
      }
      player.stop();
      player.setMediaTime(0);
      player.start();
   }

   /**
    * Closes every player.
    */
   public final void release() {
      for (int i = 0; i < players.size(); i++) {
         Player player = (Player) players.elementAt(i);
         if (player != null) {
            player.close();
         }
      }
      players.removeAllElements();
   }
}
