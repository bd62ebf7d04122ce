/*
 * Data class carrying every field needed to publish a recipe: name, cover, video and text fields,
 * string IDs for its categories, and lists of StepData and MaterialData for its steps and
 * materials.
 */
package com.eltanor.beastush.network.models

/**
 * All nineteen properties are required non-null constructor parameters with no defaults, so
 * callers must supply each one; as a data class, equals, hashCode, copy and toString cover all of
 * them.
 */
data class RecipeDataPublishProtocol(
    var recipe_name: String,
    var recipe_cover: String,           // 添加配方封面
    var recipe_video: String,           // 添加配方视频
    var recipe_subtitle : String,       // 添加配方口味文本
    var recipe_introduce: String,       // 添加配方简介
    var recipe_flavor: String,          // 添加配方风味ID
    var recipe_basespirit: String,      // 添加配方基础酒ID
    var recipe_cocktailtype: String,    // 添加配方鸡尾酒ID
    var recipe_served: String,          // 添加配方喝法ID
    var recipe_preparation: String,     // 添加配方调制ID
    var recipe_strength: String,        // 添加配方强度ID
    var recipe_difficulty: String,      // 添加配方难度ID
    var recipe_hours: String,           // 添加配方时间
    var recipe_themes: String,          // 添加配方主题
    var recipe_brands: String,          // 添加配方品牌
    var recipe_glasstype: String,       // 添加配方杯器ID
    var recipe_garnish: String,         // 添加配方装饰ID
    var recipe_steps: List<StepData>,   // 添加配方步骤
    var recipe_materials: List<MaterialData> // 添加配方材料
)
