/*
 * Holds one editable row of a recipe being published, as a mutable record of type, name, content
 * and attachment. Each secondary constructor fills it from a different source: a bare type, a
 * Material (its weight becomes content), a Step, or a key and value pair. type and key can only be
 * set through these constructors, while name, content, attachment and isChecked stay writable
 * afterwards. The strings STOCK, STEP and CHARACTER set here are among those PublishRecipeItem
 * maps to view types.
 */
package com.eltanor.beastush.ui.publish_recipe.presenter

import com.eltanor.beastush.network.models.Material
import com.eltanor.beastush.network.models.Step

open class PublishRecipeDraft() {
    var type: String = ""
        private set
    var name: String = ""
    var content: String = ""
    var attachment: String = ""
    var key: String = ""
        private set
    var isChecked: Boolean = false

    constructor(type: String) : this() {
        this.type = type
    }
    constructor(material: Material) : this() {
        this.type = "STOCK"
        this.name = material.name
        this.content = material.weight
    }

    constructor(step: Step) : this() {
        this.type = "STEP"
        this.name = step.name
        this.content = step.content
        this.attachment = step.attachment
    }
    /**
     * Only this constructor sets key. The key picks a fixed display label for name, and value
     * becomes content. A key outside the listed ones still gives type CHARACTER, but name and
     * content stay empty, so the value is dropped.
     */
    constructor(key: String, value: String) : this() {
        this.key = key
        this.type = "CHARACTER"
        when (key) {
            "RECIPE-COCKTAILTYPE" -> {
                this.name = "类型"
                this.content  = value
            }
            "RECIPE-PREPARATION" -> {
                this.name = "制作方法"
                this.content  = value
            }
            "RECIPE-GARNISH" -> {
                this.name = "装饰物"
                this.content  = value
            }
            "RECIPE-HOURS" -> {
                this.name = "适合时间"
                this.content  = value
            }
            "RECIPE-DIFFICULTY" -> {
                this.name = "难度"
                this.content  = value
            }
            "RECIPE-GLASSTYPE" -> {
                this.name = "适合杯型"
                this.content  = value
            }
            "RECIPE-BRANDS" -> {
                this.name = "品牌"
                this.content  = value
            }
            "RECIPE-FLAVOR" -> {
                this.name = "风味"
                this.content  = value
            }
            "RECIPE-SERVED" -> {
                this.name = "适合场合"
                this.content  = value
            }
            "RECIPE-THEMES" -> {
                this.name = "主题"
                this.content  = value
            }
            "RECIPE-STRENGTH" -> {
                this.name = "酒精度"
                this.content  = value
            }
            "RECIPE-BASESPIRIT" -> {
                this.name = "基酒"
                this.content  = value
            }
        }
    }
}
