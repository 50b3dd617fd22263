/*
 * Each call to current asks the repo for its config again.
 */
package norterex;

record ConfigSnapshot(Repo repo) {
	Cfg current() {
		return repo.config();
	}
}
