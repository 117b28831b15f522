package com.velveto.dealer.libs.external.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/** The model's build-marker entity (entity id 1 in JgApp's model); it holds only its id. */
@Entity
data class MyObjectBoxBuildEntity(@Id var id: Long = 0)
