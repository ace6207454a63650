/*
 * Holds extension payloads kept as JSON text: a red packet as a single JSON object and image
 * details as a JSON array, each converted by Gson in both directions.
 */
package jd.cdyjy.jimcore.tcp.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtProp implements Serializable{
    public static class RedPacket implements Serializable
    {
        /**
         * Static and non-final, so Gson skips it when serialising and it is never part of the
         * JSON.
         */
        public static int GRAB_FINISH = 1;
        public long id;
        public String title;
        public String sender;
        public int state;
        
        public RedPacket(long id, String title, String sender)
        {
            this.id = id;
            this.title = title;
            this.sender = sender;
            // A new packet starts at state 0, as opposed to GRAB_FINISH (1).
            state = 0;// 默认未领取完
        }
        
        public String toString()
        {
            return String.format("id=%d,title=%s,sender=%s,state=%d", id, title, sender, state);
        }
        
        public String getJson()
        {
            StringBuilder sb = new StringBuilder();
            Gson gson = new Gson();
            sb.append(gson.toJson(this));
            
            return sb.toString();
        }
        
        /**
         * Any parse exception is swallowed, so malformed text yields null.
         */
        public static RedPacket getObj(String val)
        {
            RedPacket packet = null;
            try
            {
                Gson gson = new Gson();
                packet = gson.fromJson(val, RedPacket.class);
            }
            catch (Exception e)
            {
            }
            return packet;
        }
    }
    
	public static class ImageProp implements Serializable
	{
		public String name;// 名称
		public int size;// 大小
		public int w;// 宽
		public int h;// 高

		public ImageProp(String name, int size, int w, int h)
		{
			this.name = name;
			this.size = size;
			this.w = w;
			this.h = h;
		}
		
		public String toString()
		{
			return String.format("name=%s,size=%d,w=%d,h=%d", name, size, w, h);
		}
		
		/**
		 * Wraps itself in a one-element list, so the JSON is an array such as [{"name":…}], not a
		 * bare object.
		 */
		public String getJson()
		{
			List<ImageProp> list = new ArrayList<ImageProp>();
			list.add(this);
			
			StringBuilder sb = new StringBuilder();
			Gson gson = new Gson(); 
			sb.append(gson.toJson(list));
			
			return sb.toString();
		}
		
		public static List<ImageProp> getObj(String val)
		{
			List<ImageProp> list = null;
			try
			{
			    Gson gson = new Gson(); 
			    // The TypeToken keeps the List element type that erasure would drop; any exception
			    // leaves the result null.
			    list = gson.fromJson(val, new TypeToken<List<ImageProp>>(){}.getType());  
			}
			catch (Exception e)
			{
			}
			return list;
		}
	}
}
