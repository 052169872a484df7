/*
 * Describes one media clip by location, MIME type and location kind, and opens it as an
 * InputStream on request. Resource locations return the class's resource stream directly, while
 * HTTP locations are downloaded completely into memory and handed back as a byte-array stream. Any
 * failure leaves openStream through sneakyThrow.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class MediaSource {
   private String url;
   private String mimeType;
   private int locationType;

   /**
    * locationType 0 names a class resource and 1 an HTTP URL; see openStream.
    */
   public MediaSource(String url, String mimeType, int locationType) {
      this.url = url;
      this.mimeType = mimeType;
      this.locationType = locationType;
   }

   public final String getMimeType() {
      return this.mimeType;
   }

   public final InputStream openStream() {
      try {
         if (this.locationType == 0) {
            // getResourceAsStream returns null when the path is absent, so callers can receive
            // null here.
            return this.getClass().getResourceAsStream(this.url);
         } else if (this.locationType == 1) {
            DataInputStream input = ((HttpConnection)Connector.open(this.url)).openDataInputStream();
            byte[] buffer = new byte[1000];
            int read = 0;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // read returns -1 at end of data; the whole body is buffered in 1000-byte chunks
            // before anything is returned.
            while((read = input.read(buffer)) >= 0) {
               output.write(buffer, 0, read);
            }

            input.close();
            return new ByteArrayInputStream(output.toByteArray());
         } else {
            throw new IOException("Not supported location type!");
         }
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the leading throw only satisfies Java's rule that this path
         // must end.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any exception, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
