package app.seltedor

import com.brirera.seltedor.SelteDorModel

/**
 * Contract pairing plain key-value string storage with a list of models.
 */
interface SelteDorRepository {
    fun putValue(key: String, value: String)
    fun getModels(): List<SelteDorModel>
    fun addModel(model: SelteDorModel)
}
