/*
 * Feeds a list of MessageServer objects to a chat-style list, one row per message showing its
 * text, formatted date and uppercased sender name. Each row's background, alignment and colors
 * depend on whether the message is a status message, one of the user's own, or from someone else.
 * Rows are recycled: child views are looked up once and cached in a ViewHolder stored as the row's
 * tag. The list passed to the constructor is kept by reference, so refill changes the caller's own
 * list.
 */
package zenralin.clases;

import zenralin.soycanalla.R;
import zenralin.util.Util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Kept by reference, not copied; refill clears and refills this same list object.
     */
    private List<MessageServer> mMessages;
 
    public MessageAdapter(Context context, List<MessageServer> messages){
        mContext = context;
        mMessages = messages;
    }    
 
    @Override
    public int getCount() {
        return mMessages.size();
    }
 
    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to a message and change when refill
        // reorders the list.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder; 
        MessageServer message = (MessageServer) getItem(position);
 
        // A new row is inflated with attachToRoot false because the ListView attaches it itself;
        // its children are cached so recycled rows skip findViewById.
        if(convertView == null) {
            holder = new ViewHolder();
 
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.message_row, parent, false);
 
            holder.message = (TextView) convertView.findViewById(R.id.message_text);
            holder.lnMessage=(LinearLayout)convertView.findViewById(R.id.message_ln);
            holder.fecha=(TextView)convertView.findViewById(R.id.message_text_fecha);
            holder.nombre=(TextView)convertView.findViewById(R.id.message_text_nombre);            
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
 
         holder.message.setText(message.get_message());
         // If date formatting throws, the error is ignored and a recycled row keeps the date text
         // it showed before.
         try{
        	 holder.fecha.setText(Util.traerFecha(message.get_date()));
         }catch (Exception e){	 
         }
         // get_name must be non-null here, or toUpperCase throws a NullPointerException.
         holder.nombre.setText(message.get_name().toUpperCase());
        
         // The cast requires the message_ln view to sit inside a LinearLayout, because gravity on
         // these params places it within that parent.
         LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.lnMessage.getLayoutParams();
 
         //Status messages have no background and are aligned to the left
         if(message.isStatusMessage())
         {
             holder.lnMessage.setBackgroundDrawable(null);
             lp.gravity = Gravity.LEFT;
             holder.message.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
         }else{
        	 
        //Own messages are aligned to the right, the others to the left
        if(message.isMine()){
             // Own messages get the local background and are pushed to the right.
             holder.lnMessage.setBackgroundResource(R.drawable.local);
             holder.nombre.setTextColor(mContext.getResources().getColor(R.color.black));
             holder.fecha.setTextColor(mContext.getResources().getColor(R.color.black));
             lp.gravity = Gravity.RIGHT;                  
          }
         else
         {
             // Other users' messages take the name color from the message; an unset color is 0,
             // which as an ARGB value is fully transparent.
             holder.lnMessage.setBackgroundResource(R.drawable.visitante);
             try{
            	 holder.nombre.setTextColor(message.getColor());
             }catch (Exception e){
            	 e.printStackTrace();
             }
             holder.fecha.setTextColor(mContext.getResources().getColor(R.color.black));
             lp.gravity = Gravity.LEFT;
             
         }
         // Applied in both non-status branches, after the background choice.
         holder.message.setTextColor(mContext.getResources().getColor(R.color.black));                
         holder. lnMessage.setLayoutParams(lp);
         }    
         return convertView;
    }
        
    private static class ViewHolder
    {
        TextView message;
        TextView fecha;
        TextView nombre;
        LinearLayout lnMessage;
    }    
    
    /**
     * Clears, then copies events in; if events is the very list this adapter holds, clear empties
     * it first and the adapter ends up with no rows. notifyDataSetChanged then redraws the list.
     */
    public void refill(List<MessageServer> events) {
        mMessages.clear();
        mMessages.addAll(events);
        notifyDataSetChanged();
    }    

}
