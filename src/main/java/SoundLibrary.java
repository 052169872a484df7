/**
 * Builds a shared array of three class-resource MP3 sources, the first two on the same path, on
 * the first getSounds call and returns that same array afterward; getNoteSequence builds a new
 * byte array on each call.
 */
public final class SoundLibrary {
   private static boolean initialized = false;
   private static MediaSource[] sounds;

   public static MediaSource[] getSounds() {
      if (!initialized) {
         MediaSource eatingSound = new MediaSource("/sound/BirdEating.mp3", "audio/mp3", 0);
         MediaSource eatingSoundCopy = new MediaSource("/sound/BirdEating.mp3", "audio/mp3", 0);
         MediaSource fallingSound = new MediaSource("/sound/BirdFalling.mp3", "audio/mp3", 0);
         sounds = new MediaSource[]{eatingSound, eatingSoundCopy, fallingSound};
         initialized = true;
      }

      return sounds;
   }

   public static byte[] getNoteSequence() {
      return new byte[]{-2, 1, -3, 30, 60, 16, 62, 16, 64, 16, 65, 16, 67, 16, 69, 16, 71, 16, 69, 8, 67, 8, 65, 8, 64, 8, 62, 8, 60, 8};
   }
}
