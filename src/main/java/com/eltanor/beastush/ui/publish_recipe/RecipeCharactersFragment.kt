/*
 * Shows a recipe's characteristic fields as a list: a header row, then one row per RECIPE-* key,
 * seeded from the Characters given to the fragment. Tapping a field row opens
 * PublishKeywordsActivity with that key as "tagsType". Choices come back through
 * onCharacterSelected while the fragment is registered on the event bus. That method stores the
 * full comma-joined list in characterMap and shows a shortened form on the matching row.
 * getCharactersData reads the full values from characterMap, not from the row text.
 */
package com.eltanor.beastush.ui.publish_recipe

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseTableFragment
import com.eltanor.beastush.network.models.Characters
import com.eltanor.beastush.network.models.CharactersData
import com.eltanor.beastush.session.event.selection.CharacterSelectionListener
import com.eltanor.beastush.session.event.selection.EventBusHelper
import com.eltanor.beastush.ui.publish_keywords.PublishKeywordsActivity
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeDraft
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeItem
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeMutiAdapter
import com.eltanor.beastush.util.JsonSerializer

class RecipeCharactersFragment() : BaseTableFragment<PublishRecipeItem>(), CharacterSelectionListener {
    // Kept in the arguments, so a fragment that the system re-creates shows the same rows
    constructor(characters: Characters) : this() {
        // Stored as JSON text; the lazy characters property parses it back on first use.
        arguments = Bundle().apply { putString("characters", JsonSerializer.toJson(characters)) }
    }
    private val characters by lazy {
        // Falls back to an empty Characters when there are no arguments or no "characters" entry,
        // e.g. after the no-arg constructor.
        arguments?.getString("characters")?.let { JsonSerializer.fromJson<Characters>(it, Characters::class.java) } ?: Characters()
    }

    /**
     * Rebuilt in onCreate and handed to addItems; later selections update the adapter's rows, not
     * this list directly.
     */
    private var drafts = arrayListOf<PublishRecipeItem>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_recipe_characters
    }

    override fun createAdapter(): PublishRecipeMutiAdapter {
        return PublishRecipeMutiAdapter()
    }

    // 使用 Map 来动态存储角色,并设置无空值时默认返回空字符串
    private val characterMap: MutableMap<String, String> by lazy { mutableMapOf(
        "RECIPE-FLAVOR" to characters.flavor,
        "RECIPE-BASESPIRIT" to characters.basespirit,
        "RECIPE-COCKTAILTYPE" to characters.cocktailtype,
        "RECIPE-PREPARATION" to characters.preparation,
        "RECIPE-STRENGTH" to characters.strength,
        "RECIPE-DIFFICULTY" to characters.difficulty,
        "RECIPE-HOURS" to characters.hours,
        "RECIPE-SERVED" to characters.served,
        "RECIPE-THEMES" to characters.themes,
        "RECIPE-GLASSTYPE" to characters.glasstype,
        "RECIPE-GARNISH" to characters.garnish,
        "RECIPE-BRANDS" to characters.brands
    ).withDefault { "" } }



    /**
     * Keys missing from characterMap are not stored, but they are still matched against rows. For
     * [a, b, c], the map stores "a,b,c" while the row shows "a,b,...". An empty list stores and
     * shows an empty string.
     */
    override fun onCharacterSelected(selectionList: List<String>, key: String) {
        // 更新 Map 中的值
        if (characterMap.keys.contains(key)) {
            characterMap[key] = selectionList.joinToString(separator = ",")
        }

        // 更新 RecyclerView 中的数据
        for (draft in adapter.data) {
            if (key == draft.data.key) {
                // Position is looked up from the adapter so only that row is redrawn.
                val position = adapter.getItemPosition(draft)
                draft.data.content = selectionList.joinToString(
                    separator = ",",
                    limit = 2,
                    truncated = "..."
                )
                adapter.notifyItemChanged(position)
                // Stops at the first match; the rows built in onCreate hold one row per key.
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onResume, so selections still arrive between
        // onDestroyView and here.
        EventBusHelper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Registered on each resume, so a choice made on the keywords screen reaches this fragment
        // when its screen comes back.
        EventBusHelper.register(this)
    }

    /**
     * All twelve keys are put in the map when it is built, so each lookup finds an entry;
     * withDefault only affects getValue, not these [] lookups.
     */
    fun getCharactersData(): CharactersData {
        return CharactersData(
            basespirit = characterMap["RECIPE-BASESPIRIT"].toString(),
            preparation = characterMap["RECIPE-PREPARATION"].toString(),
            strength = characterMap["RECIPE-STRENGTH"].toString(),
            flavor = characterMap["RECIPE-FLAVOR"].toString(),
            themes = characterMap["RECIPE-THEMES"].toString(),
            brands = characterMap["RECIPE-BRANDS"].toString(),
            difficulty = characterMap["RECIPE-DIFFICULTY"].toString(),
            cocktailtype = characterMap["RECIPE-COCKTAILTYPE"].toString(),
            served = characterMap["RECIPE-SERVED"].toString(),
            glasstype = characterMap["RECIPE-GLASSTYPE"].toString(),
            garnish = characterMap["RECIPE-GARNISH"].toString(),
            hours = characterMap["RECIPE-HOURS"].toString()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate() {
        super.onCreate()

        // 初始化草稿数据列表
        drafts = ArrayList()

        // 添加标题项到草稿列表
        var draft = PublishRecipeDraft("CHARACTER")
        // The header has item type "HEADER_SECTION", which the row click handler skips.
        drafts.add(PublishRecipeItem("HEADER_SECTION", draft))

        // 为 Map 中的每个特性添加一项
        for (entry in characterMap) {
            // mutableMapOf keeps insertion order, so the rows follow the map's declaration order,
            // with FLAVOR right after the header.
            draft = PublishRecipeDraft(entry.key, entry.value)
            drafts.add(PublishRecipeItem("CHARACTER", draft))
        }

        addItems(drafts)
    }

    override fun initListeners() {
        super.initListeners()

        // 设置单项点击事件监听器
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val item = clickedAdapter.getItem(position) as PublishRecipeItem
            // The header row has no keyword type to pick.
            if (item.itemType != PublishRecipeItem.CHARACTER) return@setOnItemClickListener
            // 将选中项的 key 作为标签类型传给关键词页面
            val key = item.data.key
            // For example, tapping the flavor row sends "RECIPE-FLAVOR" as the tags type.
            val intent = Intent(context, PublishKeywordsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("tagsType", key)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // 设置子项点击事件监听器
        adapter.setOnItemChildClickListener(ChildClickListener)
    }

    /**
     * Handles the add and edit child views using only the adapter it is given; it holds no
     * fragment state.
     */
    private object ChildClickListener : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            when (view.id) {
                R.id.add -> {

                    for (item in adapter.data) {
                        val data = (item as PublishRecipeItem).data
                        // Every row's checked flag is cleared before a step row is inserted.
                        data.isChecked = false
                    }
                    // 添加一个新的步骤项
                    val draft = PublishRecipeDraft("STEP")
                    (adapter as BaseQuickAdapter<PublishRecipeItem, *>).addData(position - 1,PublishRecipeItem("STEP", draft))
                    // The STEP row was inserted one above the tapped row, e.g. a tap at position 3
                    // inserts at 2. A full refresh follows so the cleared flags redraw on every
                    // row.
                    adapter.notifyDataSetChanged()

                }
                R.id.edit -> {

                    // 反选所有项
                    for (item in adapter.data) {
                        val data = (item as PublishRecipeItem).data
                        // Flips each row on its own, so rows that were checked become unchecked
                        // rather than all rows being set to one state.
                        data.isChecked = !data.isChecked
                    }
                    // A full refresh is needed because every row's flag may have changed.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
