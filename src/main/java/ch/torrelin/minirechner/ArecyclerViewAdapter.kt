/*
 * Shows a list of strings in a RecyclerView, one inflated row per string. The holder looks up the
 * card and text views once when the row is created. onBindViewHolder fills in the text and hands
 * the row's string to the SelectListener when its card is tapped.
 */
package ch.torrelin.minirechner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class ArecyclerViewAdapter(val context: Context, val list: List<String>,
                           val listener: SelectListener
                           ): RecyclerView.Adapter<ArecyclerViewAdapter.MyViewHolder>()  {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_view_row,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvName.text = list[position];
        // The click lambda reads list[position] with the position captured when the row was bound.
        holder.cardView.setOnClickListener(){listener.onItemClicked(list[position])}
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var cardView: CardView = itemView.findViewById(R.id.cardview)
        var tvName: TextView = itemView.findViewById(R.id.tv1)
    }
}
