/*
 * Shows and hides an ExpandableGroupItem's children in a flat FloatingCashModel list by inserting
 * them after the group or removing them. Both functions cast the List to MutableList and edit it
 * in place; any exception is logged at debug level and swallowed.
 */
package `in`.swiggy.delivery.utils

import android.support.annotation.StringRes
import android.util.Log
import `in`.swiggy.delivery.data.pojo.ExpandableGroupItem
import `in`.swiggy.delivery.floatingcash.model.FloatingCashModel

class ExpandableListUtils {


    companion object {

        /**
         * groupIndex counts every row before the match, so for [G1, x, G2] with G2 matching it is
         * 2 and the children go in at 3; with no match, groupItem stays on the last group and
         * groupIndex equals list.size.
         */
        fun toggleGroupItem(@StringRes groupId: Int, list: List<FloatingCashModel>?) {
            try {

                var groupItem: ExpandableGroupItem<*, *>? = null
                var groupIndex = 0
                if (list != null) {
                    // Every group passed keeps groupItem up to date; the loop stops at the matching one
                    for (item in list) {
                        if (item is ExpandableGroupItem<*, *>) {
                            groupItem = item
                            if (groupId == item.id) {
                                break
                            }
                        }

                        ++groupIndex;
                    }
                }

                // A null list or group, or a null expanded value, makes !! throw before the list
                // is touched.
                val isExpanded = groupItem?.expanded?.get()!!

                if (isExpanded) {
                    // removeAll drops every row equal to any child, including equal rows elsewhere
                    // in the list.
                    groupItem?.setExpanded(false)
                    (list as MutableList<Any>).removeAll(groupItem!!.children)
                    return
                }

                groupItem?.setExpanded(true)
                (list as MutableList<Any>).addAll(groupIndex + 1, groupItem!!.children)
            } catch (e: Exception) {
                Log.d("ExpandableListUtils", "exception in onGroupItemClicked : $e")
            }
        }


        /**
         * Expands only: the children go right after the first group when its id matches and it is
         * collapsed; an expanded or non-matching first group leaves the list alone.
         */
        fun expandGroupItem(@StringRes groupId: Int, items: List<FloatingCashModel>) {
            try {

                var groupItem: ExpandableGroupItem<*, *>? = null
                var shouldExpand = false
                var groupIndex = 0
                // Only the first group item in the list is looked at
                for (item in items) {
                    if (item !is ExpandableGroupItem<*, *>) {
                        ++groupIndex;
                        continue
                    }

                    groupItem = item
                    if (groupId == item.id) {
                        val isExpanded = item.expanded?.get()!!

                        if (isExpanded.not()) {
                            shouldExpand = true
                        }
                    }
                    break
                }

                if (shouldExpand) {
                    groupItem?.setExpanded(true)
                    (items as MutableList<Any>).addAll(groupIndex + 1, groupItem!!.children)
                }

            } catch (e: Exception) {
                Log.d("ExpandableListUtils", "exception in show : $e")
            }
        }

    }

}
