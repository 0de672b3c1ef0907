/*
 * Decides a licence flag by reading a text resource from the classpath line by line and testing
 * whether one chosen line equals TRUE. isLicensed drives the reads. readLine splits the bytes at
 * newlines and passes each line to decodeUtf, which decodes it as modified UTF-8 through
 * DataInputStream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LicenceChecker {

    public static boolean isLicensed(int type) {
        InputStream is = null;
        boolean isValid = true;
        try {
            is = "".getClass().getResourceAsStream("/telstra/telstra.txt");
            String value = readLine(is);
            // A positive type skips two more lines, so the third line is tested when type is zero
            // or less, and the fifth line otherwise.
            if (type > 0) {
                value = readLine(is);
                value = readLine(is);
            }
            value = readLine(is);
            value = readLine(is);
            // If the resource is missing, is.read throws inside readLine, which returns "x"
            // instead, so the result is false rather than an exception.
            isValid = (value != null && value.equals("TRUE"));
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    private static String readLine(InputStream is) throws IOException {
        ByteArrayOutputStream stream = null;
        String value = null;
        try {
            int ch = '\0';
            stream = new ByteArrayOutputStream();
            while ((ch = is.read()) != -1 && ch != '\n') {
                if (ch != '\r') {
                    stream.write(ch);
                }
            }
            stream.close();
            byte data[] = stream.toByteArray();
            if (data.length > 0) {
                value = decodeUtf(data);
            } else if(ch != -1) {
                value = "";
            }
        } catch (Exception ex) {
            value = "x";
        }
        return value;
    }

    // prefixes the raw bytes with their length so readUTF can decode them
    private static String decodeUtf(byte data[]) {
        if (data == null) {
            return null;
        }
        String value = null;
        try {
            int size = data.length;
            byte buf[] = new byte[size + 2];
            buf[0] = (byte)(size >>> 8);
            buf[1] = (byte)size;
            System.arraycopy(data, 0, buf, 2, size);
            ByteArrayInputStream in = new ByteArrayInputStream(buf);
            DataInputStream dins = new DataInputStream(in);
            value = dins.readUTF();
        } catch(Exception e) { }
        return value;
    }
}
