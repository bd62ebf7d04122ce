/*
 * Recipe step model, built either empty or copied field by field from a StepData.
 */
package com.eltanor.beastush.network.models

open class Step() {
    var name: String = ""
    var content: String = ""
    var attachment: String = ""

    constructor(data: StepData): this(){
        name = data.name
        content = data.content
        attachment = data.attachment
    }
}
