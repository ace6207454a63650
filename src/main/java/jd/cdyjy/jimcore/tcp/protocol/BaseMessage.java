/*
 * Maps one protocol packet to and from JSON: Gson-annotated header fields plus a body held as a
 * plain Object. A generic instance is first read from JSON, and its body then holds whatever Gson
 * built for an Object field, usually a map. parse copies the header into a typed instance and
 * converts that body into the class registered in MessageType for the packet type, using a JSON
 * round trip through JsonUtils. toJson writes the packet back out, and toString lists its public
 * fields by reflection.
 */
package jd.cdyjy.jimcore.tcp.protocol;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;

import jd.cdyjy.jimcore.core.tcp.core.Packet;
import jd.cdyjy.inquire.util.JsonUtils;

public class BaseMessage extends  Packet implements Serializable{
    @Expose
    @SerializedName("sid")
    public String sid;

    @Expose
    @SerializedName("from")
    public BaseKey from;
    @Expose
    @SerializedName("to")
    public BaseKey to;
    @Expose
    @SerializedName("mid")
    public long mid;
    @Expose
    @SerializedName("datetime")
    public String datetime;
    @Expose
    @SerializedName("lang")
    public String lang;
    @Expose
    @SerializedName("ver")
    public String version = "1.1";
    @Expose
    @SerializedName("body")
    public Object mBody;
    @Expose
    @SerializedName("gid")
    public String gid;

    public BaseMessage(){
    }

    /**
     * The sender key always gets fixed app and client type literals; the receiver key carries the
     * given app with a null client type.
     */
    public BaseMessage(String id, String aid, String from, String to, String type, String app, String clientType,
            String datetime){
        this.id = id;
        this.aid = aid;
        this.from = new BaseKey("jd.doctor", from, "android");
        this.to = new BaseKey(app, to, null);
        this.type = type;
        this.datetime = datetime;
    }

    /**
     * Copies every header field from the generic packet and returns this for chaining. When the
     * source body is null, this packet's own mBody is left as it was.
     */
    protected BaseMessage parse(BaseMessage baseMessage, Class clz){
        id = baseMessage.id;
        aid = baseMessage.aid;
        from = baseMessage.from;
        to = baseMessage.to;
        mid = baseMessage.mid;
        type = baseMessage.type;
        datetime = baseMessage.datetime;
        sid = baseMessage.sid;
        lang = baseMessage.lang;
        version = baseMessage.version;
        gid = baseMessage.gid;
        // Re-read the raw body as the body class registered for this message type
        if(baseMessage.mBody!=null){
            Class<? extends BaseBody> baseClazz = MessageType.protocolTypeBodyClasses.get(baseMessage.type);
            // Serialising the generic body back to JSON lets Gson rebuild it as the typed class,
            // e.g. a map under type "failure" becomes the body class registered for "failure".
            String bodyJson = JsonUtils.getInstance().toJson(baseMessage.mBody);
            // An empty JSON result skips the conversion and leaves mBody unchanged.
            if(!TextUtils.isEmpty(bodyJson)) {
                mBody = JsonUtils.getInstance().fromJson(bodyJson, baseClazz);
            }
        }
        return this;
    }
    public String toJson(){
        return JsonUtils.getInstance().toJson(this);
    }
    
    @Override
    public String toString()
    {
    	StringBuffer sbBuffer = new StringBuffer();
    	sbBuffer.append(getClass().getName()).append("[");
    	
    	// getFields returns public fields only, inherited public ones included.
    	Field[] fields = getClass().getFields();
		for (short i = 0; i < fields.length; i++)
		{
			Field field = fields[i];
			String fieldName = field.getName();
			Object o = null;
			try
			{
				// On an access error the trace is printed and o stays null, so the field prints as
				// "null".
				o = field.get(this);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			// Each entry ends in a comma, so the text closes as ",]".
			sbBuffer.append(fieldName).append("=").append("" + o).append(",");
		}
    	
    	sbBuffer.append("]");
    	return sbBuffer.toString();
    }

    /**
     * Identifies one endpoint by app, pin and client type, serialised under those names.
     */
    public static class BaseKey implements Serializable{
        @Expose
        @SerializedName("app")
        public String app;

        @Expose
        @SerializedName("pin")
        public String pin;

        @Expose
        @SerializedName("clientType")
        public String clientType;
        public BaseKey(String app, String pin, String clientType){
            this.app = app;
            this.pin = pin;
            this.clientType = clientType;
        }
    }

    /**
     * Marker base for typed bodies; MessageType registers only nested classes that extend it
     * directly.
     */
    public static class BaseBody implements Serializable{
    }
}
