/*
 * Adapts one contact's mobileNumbers list to rows that each show the contact's picture or initial
 * and one number, reporting the tapped number to onSelect. Row count and each row's number come
 * from the same list, so it has to stay unchanged while the list is displayed.
 */
package com.android.inputmethod.keyboard.veve

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import text.StringUtils2
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.custom.RoundCornerImageView
import com.quadarix.bobbleapp.model.ContactData
import databinding.ItemContactNumberBinding
import java.util.Locale

class SelectNumberAdapter(
    private val mContext: Context,
    private val contactData: ContactData,
    private val isLight: Boolean,
    private val onSelect: (number: String?) -> Unit
) : RecyclerView.Adapter<SelectNumberAdapter.NumbersViewHolder>() {
    class NumbersViewHolder(itemView: ItemContactNumberBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        /**
         * Every row repeats the same contact picture: the image when set, otherwise a blue fill
         * with the capitalized first letter. The initial is written only for names longer than one
         * character, though the letter view is made visible in every case without an image.
         */
        fun bind(
            contact: ContactData, context: Context,
            position: Int,
            isLight: Boolean,
            onSelect: (number: String?) -> Unit
        ) {
            if (!isLight) {
                itemView.findViewById<ConstraintLayout>(R.id.cl_parent)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.theme_dark))
                itemView.findViewById<AppCompatTextView>(R.id.tv_number)
                    .setTextColor(ContextCompat.getColor(context, com.stories.R.color.white))
            }
            if (contact.image != null) {
                Glide.with(context)
                    .load(contact.image)
                    .placeholder(R.color.bobble_blue)
                    .into(itemView.findViewById<RoundCornerImageView>(R.id.profileImageView))
            } else {
                val drawable = ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.blue_placeholder
                    )
                )
                itemView.findViewById<RoundCornerImageView>(R.id.profileImageView)
                    .setImageDrawable(drawable)
                if (contact.name.length > 1) {
                    itemView.findViewById<TextView>(R.id.profileTextView).text =
                        StringUtils2.capitalize(
                            contact.name[0].toString(),
                            Locale.UK
                        )
                }
                itemView.findViewById<TextView>(R.id.profileTextView).visibility = View.VISIBLE
            }
            itemView.findViewById<AppCompatTextView>(R.id.tv_number).text =
                contact.mobileNumbers[position]
            // A tap passes the number at the position this row was bound for.
            itemView.setOnClickListener {
                onSelect(contact.mobileNumbers[position])
            }
        }
    }

    override fun onBindViewHolder(holder: NumbersViewHolder, position: Int) =
        holder.bind(contactData, mContext, position, isLight, onSelect)

    /**
     * Inflated without a parent, so the row's root layout parameters from the item layout are not
     * applied and the RecyclerView supplies default ones.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumbersViewHolder =
        NumbersViewHolder(ItemContactNumberBinding.inflate(LayoutInflater.from(parent.context)))

    override fun getItemCount(): Int = contactData.mobileNumbers.size

}
