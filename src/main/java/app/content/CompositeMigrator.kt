/*
 * Runs several SeedTasks as one task under a given key, calling each step on every child in the
 * order they were passed.
 */
package app.content

class CompositeMigrator(override val key: String, vararg migrators: SeedTask): SeedTask() {

    private val  migrators = migrators

    override fun deleteOldFiles() {
        for (m in migrators) {
            m.deleteOldFiles()
        }
    }

    override fun seedContent() {
        for (m in migrators) {
            m.seedContent()
        }
    }

}
