package axis.anytime.socket;

/**
 * Stands in for the AnyTime library's TR record: one request or reply of the push service's
 * socket. byteCtrl is the frame's control byte (FM header byte 0, 1 = normal), byteData the body,
 * bError set on an error reply or a failed exchange (byteData then holds the message).
 */
public class DataHeader
{
    public byte byteCtrl = 1;
    public byte[] byteData = null;
    public boolean bError = false;
}
