final class WorkerThread extends Thread {
   private final FishGameCanvas owner;

   WorkerThread(FishGameCanvas owner) {
      this.owner = owner;
   }

   /**
    * threadAlive is true only from just before owner.run() until it returns on this thread.
    */
   public final void run() {
      this.owner.threadAlive = true;
      this.owner.run();
      this.owner.threadAlive = false;
   }
}
