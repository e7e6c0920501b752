package app.seltedor

import com.brirera.seltedor.SelteDorModel

/**
 * Contract pairing a path rewrite over all stored models with a list of models.
 */
interface SelteDorRepository {
    fun replacePaths(oldPath: String, newPath: String)
    fun getModels(): List<SelteDorModel>
    fun addModel(model: SelteDorModel)
}
