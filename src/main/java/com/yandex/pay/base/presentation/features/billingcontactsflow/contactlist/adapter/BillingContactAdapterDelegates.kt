/*
 * Provides RecyclerView adapter delegates that turn each kind of ContactListItem into a row backed
 * by view binding in a list of billing contacts. Each delegate inflates its binding without
 * attaching it to the parent. Add and contact rows send clicks to callbacks carried on the item
 * itself. Header and loading rows only inflate and set static accessibility.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist.adapter

import android.os.Build
import android.widget.Button
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.yandex.pay.base.presentation.views.contact.ContactListItemView.AccessoryType
import com.yandex.pay.base.presentation.views.contact.ContactListItemView.ContactEditState
import com.yandex.pay.base.presentation.views.contact.ContactListItemView.ContactState
import contactitems.ContactListItem
import databinding.ItemAddBinding
import databinding.ItemContactBinding
import databinding.ItemHeaderBinding
import databinding.ItemLoadingAddBinding
import databinding.ItemLoadingBinding
import viewutils.lockViews
import viewutils.updateAccessibility

internal fun addItemAdapterDelegate() =
    adapterDelegateViewBinding<ContactListItem.Add, ContactListItem, ItemAddBinding>(
        { layoutInflater, root ->
            ItemAddBinding.inflate(layoutInflater, root, false)
        }
    ) {
        val view = binding.root
        // The listener is set once, when the view holder is created, but `item` is read inside the
        // lambda, so each click uses whichever Add item is bound at that moment.
        view.setOnClickListener { item.onAddClick() }
        view.lockViews(Button::class.java)
    }

internal fun contactItemAdapterDelegate() =
    adapterDelegateViewBinding<ContactListItem.Contact, ContactListItem, ItemContactBinding>(
        { layoutInflater, root ->
            ItemContactBinding.inflate(layoutInflater, root, false)
        }
    ) {
        bind {
            binding.root.bind(
                ContactState(
                    billingContact = item.contact,
                    accessoryType = if (item.contact.isSelected) {
                        AccessoryType.Selected
                    } else {
                        AccessoryType.Unselected
                    },
                    editState = if (item.editable) {
                        ContactEditState.Mutable
                    } else {
                        ContactEditState.Locked
                    }
                )
            )
            binding.root.setOnClickListener {
                item.onContactClick(item.contact)
            }

            // The edit callback is installed on every row, including locked ones.
            binding.root.setOnEditClick {
                val editable = item.editable
                // This check is what stops a click on a Locked row from reaching onEditClick.
                if (editable) {
                    item.onEditClick(item.contact)
                }
            }

            // Tells accessibility services that the content area is a button whose selection
            // matches the contact, so it is announced as a selectable control.
            binding.root.contentLayout.updateAccessibility {
                it.className = Button::class.java.name
                it.isSelected = item.contact.isSelected
            }
        }
    }

internal fun headerItemAdapterDelegate() =
    adapterDelegateViewBinding<ContactListItem.Header, ContactListItem, ItemHeaderBinding>(
        { layoutInflater, root ->
            val binding = ItemHeaderBinding.inflate(layoutInflater, root, false)
            // isAccessibilityHeading exists only from API 28, so on older devices the header row
            // is not marked as a heading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                binding.root.isAccessibilityHeading = true
            }
            binding
        }
    ) {}

/**
 * There is no bind block, so this placeholder row looks the same whatever item it holds.
 */
internal fun loadingAddItemAdapterDelegate() =
    adapterDelegateViewBinding<ContactListItem.LoadingAdd, ContactListItem, ItemLoadingAddBinding>(
        { layoutInflater, root ->
            ItemLoadingAddBinding.inflate(layoutInflater, root, false)
        }
    ) {}

/**
 * Like the loading-add row, this one is inflated once and never bound to item data.
 */
internal fun loadingItemAdapterDelegate() =
    adapterDelegateViewBinding<ContactListItem.Loading, ContactListItem, ItemLoadingBinding>(
        { layoutInflater, root ->
            ItemLoadingBinding.inflate(layoutInflater, root, false)
        }
    ) {}
