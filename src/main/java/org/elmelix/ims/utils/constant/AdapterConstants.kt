/*
 * View-type keys for adapters: string type tags plus two integer subtitle view types.
 */
package org.elmelix.ims.utils.constant

object AdapterConstants {
    const val typeTitle = "typeTitle"
    const val eventSubTitleText = 1000
    const val eventSubTitleImage = 1001
    const val typeSentEventSubTitleText = "textList"
    const val typeSentEventSubTitleImage = "imageList"
}
